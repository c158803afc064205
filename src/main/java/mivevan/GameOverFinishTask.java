/*
 * Timer task that, when it fires, asks InterstitialManager to show its ad and then finishes the
 * game-over activity.
 */
package mivevan;

import com.meldenex.candycrack.ActivityGameOver;

import java.util.TimerTask;

public class GameOverFinishTask extends TimerTask {
	
	final ActivityGameOver gameOver;
	
	public GameOverFinishTask(ActivityGameOver inGameOver) {
		gameOver = inGameOver;
	}
	
	@Override
	public void run() {
		InterstitialManager.getInstance(gameOver).showAd();
		gameOver.finish();
	}
}
