/*
 * Timer task that posts each tick to the UI thread as a GameRefreshRunnable, where the views
 * change.
 */
package mivevan;

import com.meldenex.candycrack.ActivityGame;

import java.util.TimerTask;

public class GameRefreshTask extends TimerTask {
	
	final ActivityGame game;
	
	public GameRefreshTask(ActivityGame inGame) {
		game = inGame;
	}
	
	@Override
	public void run() {
		game.runOnUiThread(new GameRefreshRunnable(this));
	}
}
