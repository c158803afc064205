package mivevan;

import android.view.animation.TranslateAnimation;

/**
 * Thin subclass of TranslateAnimation, from (fromX, fromY) to (toX, toY) relative to the view.
 */
public class SlideAnimation extends TranslateAnimation {
	public SlideAnimation(float fromX, float toX, float fromY, float toY) {
		// Both x values come first, then both y values, as TranslateAnimation takes them.
		super(fromX, toX, fromY, toY);
	}
}
