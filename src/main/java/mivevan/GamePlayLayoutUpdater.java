package mivevan;

import com.meldenex.candycrack.ActivityGamePlay;

/**
 * Fits the candy bitmap to the view height and shortens it in proportion to the time elapsed.
 */
public class GamePlayLayoutUpdater implements Runnable {

	final ActivityGamePlay play;
	
	public GamePlayLayoutUpdater(ActivityGamePlay inPlay) {
		play = inPlay;
	}
	public void run() {
		// Runs only when the bitmap is taller than the view; otherwise the view keeps its current
		// image.
		if (ActivityGamePlay.getDefaultBitmap(play).getHeight() > ActivityGamePlay.getCandyView(play).getHeight()) {
			if (ActivityGamePlay.getCandyView(play).getHeight() > 0) {
				ActivityGamePlay.setDefaultBitmap(play, BitmapCache.getScaledBitmap(2130837588, ActivityGamePlay.getDefaultBitmap(play), ActivityGamePlay.getDefaultBitmap(play).getWidth(), ActivityGamePlay.getCandyView(play).getHeight()));
			} else {
				// A view not yet laid out reports height 0, so the bitmap keeps its own height
				// because a scaled bitmap needs a positive height.
				ActivityGamePlay.setDefaultBitmap(play, BitmapCache.getScaledBitmap(2130837588, ActivityGamePlay.getDefaultBitmap(play), ActivityGamePlay.getDefaultBitmap(play).getWidth(), ActivityGamePlay.getDefaultBitmap(play).getHeight()));
			}
			ActivityGamePlay.setDisplayedBitmap(play, ActivityGamePlay.getDefaultBitmap(play));
			if (ActivityGamePlay.getTimeElapsed(play) > 0) {
				// For example height 300, 10 steps, 4 elapsed gives 300 - 4*300/10 = 180.
				int newHeight = ActivityGamePlay.getDefaultBitmap(play).getHeight() - ActivityGamePlay.getTimeElapsed(play) * ActivityGamePlay.getDefaultBitmap(play).getHeight() / ActivityGamePlay.getLevel(play).getTimeLimit();
				if (newHeight > 0) {
					ActivityGamePlay.setDisplayedBitmap(play, BitmapCache.getScaledBitmap(2130837588, ActivityGamePlay.getDisplayedBitmap(play), ActivityGamePlay.getDisplayedBitmap(play).getWidth(), newHeight));
				} else {
					ActivityGamePlay.setDisplayedBitmap(play, BitmapCache.getScaledBitmap(2130837588, ActivityGamePlay.getDisplayedBitmap(play), ActivityGamePlay.getDisplayedBitmap(play).getWidth(), 1));
				}
			}
			ActivityGamePlay.getCandyView(play).setImageBitmap(ActivityGamePlay.getDisplayedBitmap(play));
		}
	}
}
