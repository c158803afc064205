/*
 * Click handler that passes the play activity to ReviewHelper.rateApp on every tap.
 */
package mivevan;

import android.view.View;

import com.meldenex.candycrack.ActivityGamePlay;

public class GamePlayClickListener implements View.OnClickListener {

	final ActivityGamePlay play;
	
	public GamePlayClickListener(ActivityGamePlay inPlay) {
		play = inPlay;
	}
	
	@Override
	public void onClick(View v) {
		ReviewHelper.rateApp(play);
	}
}
