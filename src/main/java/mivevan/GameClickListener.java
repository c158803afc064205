package mivevan;

import android.view.View;

import com.meldenex.candycrack.ActivityGame;

/**
 * Opens the store page through ReviewHelper when the attached view is tapped.
 */
public class GameClickListener implements View.OnClickListener {

	final ActivityGame game;
	
	public GameClickListener(ActivityGame inGame) {
		game = inGame;
	}
	
	@Override
	public void onClick(View v) {
		ReviewHelper.rateApp(game);
	}
}
