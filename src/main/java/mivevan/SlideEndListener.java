package mivevan;

import android.view.animation.Animation;

import com.meldenex.candycrack.ActivityTimeUp;

/**
 * Answers 8 (time up) and closes the time-up screen when its enter animation ends.
 */
public class SlideEndListener implements Animation.AnimationListener {

	final ActivityTimeUp timeUp;

	public SlideEndListener(ActivityTimeUp inTimeUp) {
		timeUp = inTimeUp;
	}

	public void onAnimationEnd(Animation animation) {
		// Set before finish so the caller receives 8.
		timeUp.setResult(8);
		timeUp.finish();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
