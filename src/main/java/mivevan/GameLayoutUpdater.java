package mivevan;

import com.meldenex.candycrack.ActivityGame;

/**
 * Scales the game bitmap to the image view's height and crops it to show how far the scroll has
 * moved.
 */
public class GameLayoutUpdater implements Runnable {

	final ActivityGame game;
	public GameLayoutUpdater(ActivityGame inGame) {
		game = inGame;
	}
	public void run() {
		// the resource id only serves as part of the scaled-bitmap cache key
		if (ActivityGame.getGameImageView(game).getHeight() > 0) {
			// Scaling to the view height keeps the original width, so only the height follows the
			// layout.
			ActivityGame.setDefaultBitmap(game, BitmapCache.getScaledBitmap(2130837588, ActivityGame.getDefaultBitmap(game), ActivityGame.getDefaultBitmap(game).getWidth(), ActivityGame.getGameImageView(game).getHeight()));
		} else {
			// A view not yet laid out reports height 0, and createScaledBitmap rejects a zero
			// height, so the bitmap keeps its own height until the view has one.
			ActivityGame.setDefaultBitmap(game, BitmapCache.getScaledBitmap(2130837588, ActivityGame.getDefaultBitmap(game), ActivityGame.getDefaultBitmap(game).getWidth(), ActivityGame.getDefaultBitmap(game).getHeight()));
		}
		ActivityGame.getGameImageView(game).getLayoutParams().width = ActivityGame.getDefaultBitmap(game).getWidth();
		ActivityGame.setDisplayedBitmap(game, ActivityGame.getDefaultBitmap(game));
		if (ActivityGame.getElapsedTime(game) > 0) {
			// Shrinks the height in proportion to the steps taken, e.g. height 400, 10 steps, step
			// 3 gives 400 - 3*400/10 = 280.
			int newHeight = ActivityGame.getDefaultBitmap(game).getHeight() - ActivityGame.getElapsedTime(game) * ActivityGame.getDefaultBitmap(game).getHeight() / ActivityGame.getLevel(game).getTimeLimit();
			if (newHeight > 0) {
				ActivityGame.setDisplayedBitmap(game, BitmapCache.getScaledBitmap(2130837588, ActivityGame.getDisplayedBitmap(game), ActivityGame.getDisplayedBitmap(game).getWidth(), newHeight));
			} else {
				ActivityGame.setDisplayedBitmap(game, BitmapCache.getScaledBitmap(2130837588, ActivityGame.getDisplayedBitmap(game), ActivityGame.getDisplayedBitmap(game).getWidth(), 1));
			}
		}
		ActivityGame.getGameImageView(game).setImageBitmap(ActivityGame.getDisplayedBitmap(game));
	}
}
