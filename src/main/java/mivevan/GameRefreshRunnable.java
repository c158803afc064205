/*
 * One timer tick on the UI thread: advances the elapsed count and shrinks the displayed bitmap, or
 * at the limit shows time up and stops the timer.
 */
package mivevan;

import com.meldenex.candycrack.ActivityGame;

class GameRefreshRunnable implements Runnable {

	final GameRefreshTask task;
	
	GameRefreshRunnable(GameRefreshTask inTask) {
		task = inTask;
	}
	
	@Override
	public void run() {
		if (ActivityGame.getElapsedTime(task.game) >= ActivityGame.getLevel(task.game).getTimeLimit()) {
			ActivityGame.showTimeUp(task.game);
			ActivityGame.getTimer(task.game).cancel();
		} else {
			ActivityGame.setElapsedTime(task.game, ActivityGame.getElapsedTime(task.game) + 1);
			// Height comes from the full default bitmap, multiplying before dividing: height 300,
			// limit 60, elapsed 15 gives 300 - 15*300/60 = 225; zero or less falls back to 1,
			// since scaling needs a positive height.
			int newHeight = ActivityGame.getDefaultBitmap(task.game).getHeight() - ActivityGame.getElapsedTime(task.game) * ActivityGame.getDefaultBitmap(task.game).getHeight() / ActivityGame.getLevel(task.game).getTimeLimit();
			if (newHeight > 0) {
				ActivityGame.setDisplayedBitmap(task.game, BitmapCache.getScaledBitmap(2130837588, ActivityGame.getDisplayedBitmap(task.game), ActivityGame.getDisplayedBitmap(task.game).getWidth(), newHeight));
			} else {
				ActivityGame.setDisplayedBitmap(task.game, BitmapCache.getScaledBitmap(2130837588, ActivityGame.getDisplayedBitmap(task.game), ActivityGame.getDisplayedBitmap(task.game).getWidth(), 1));
			}
			ActivityGame.getGameImageView(task.game).setImageBitmap(ActivityGame.getDisplayedBitmap(task.game));
		}
	}
}
