/*
 * Shows two words sliding in from each side, then exits with result 4, which the game play screen
 * handles by loading the next level. The animations start when the window gains focus, and a
 * LevelUpAnimationTask is scheduled 2200 ms later. When the exit animation ends, the words are
 * hidden and finishWithResult closes the screen.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import mivevan.FontLoader;
import mivevan.LevelUpAnimationTask;

import java.util.Timer;

/**
 * This Activity shows a short two-word message
 * after the player has completed a level.
 */
public class ActivityLevelUp extends Activity implements Animation.AnimationListener {

	/* Instance Fields */

	private TextView	firstWordText;
	private TextView	secondWordText;
	private Animation	fadeAnimation;
	private Animation	exitAnimation;
	private Animation	firstWordAnimation;
	private Animation	secondWordAnimation;
	
	/* Accessors and Mutators */

	public static Animation getExitAnimation(ActivityLevelUp instance) {
		return instance.exitAnimation;
	}

	public static TextView getFirstWordText(ActivityLevelUp instance) {
		return instance.firstWordText;
	}

	public static Animation getFadeAnimation(ActivityLevelUp instance) {
		return instance.fadeAnimation;
	}

	public static TextView getSecondWordText(ActivityLevelUp instance) {
		return instance.secondWordText;
	}
	
	private void startAnimations() {
		firstWordAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_left);
		secondWordAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right);
		
		exitAnimation	= AnimationUtils.loadAnimation(this,
				R.anim.level_up_exit);
		// Each of the four animations is set to 1200 ms whatever its resource says, so the 2200 ms
		// timer fires 1000 ms after the slides end.
		exitAnimation.setDuration(1200);
		
		firstWordAnimation.setDuration(1200);
		
		fadeAnimation	= AnimationUtils.loadAnimation(this,
				R.anim.level_up_fade);
		fadeAnimation.setDuration(1200);
		
		secondWordAnimation.setDuration(1200);
		
		// Scheduled before the slides start, so the delay counts from this call.
		scheduleFinish(2200);

		firstWordText.startAnimation(firstWordAnimation);
		secondWordText.startAnimation(secondWordAnimation);
		// Listeners are attached after startAnimation. onAnimationEnd ignores firstWordAnimation
		// and acts only on exitAnimation.
		firstWordAnimation.setAnimationListener(this);
		exitAnimation.setAnimationListener(this);
	}
	
	private void scheduleFinish(long timeGap) {
		// A new Timer is created on each call, and its task runs on the timer's own thread, not
		// the UI thread.
		new Timer().schedule(new LevelUpAnimationTask(this), timeGap);
	}
	
	/**
	 * Terminates this activity with appropriate
	 *  result.
	 */
	private void finishWithResult() {
		setResult(4);
		finish();
	}

	@Override
	public void onBackPressed() {
		/*
		 * NOT_IMPLEMENTED
		 * This activity cannot be exited while
		 * its animation is running.
		 */
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_up);
		
		firstWordText	= findViewById(R.id.firstWord);
		secondWordText	= findViewById(R.id.secondWord);
		
        firstWordText.setTypeface(FontLoader.getTypeface(this));
        secondWordText.setTypeface(FontLoader.getTypeface(this));
		
		Intent intent = getIntent();
		// Without the demo extra, the words keep the layout's text; with it, the demo-end flag
		// picks Lets Start over Good Going.
		if (intent.getBooleanExtra(
				"is_demo_on_key", false)) {
			if (intent.getBooleanExtra(
					"is_demo_end_key", false)) {
				firstWordText.setText("Lets");
				secondWordText.setText("Start");
			} else {
				firstWordText.setText("Good");
				secondWordText.setText("Going");
			}
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_level_up, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only exitAnimation ends the screen, so whatever starts that animation decides when
		// result 4 is sent.
		if(animation == exitAnimation) {
			firstWordText.setVisibility(View.GONE);
			secondWordText.setVisibility(View.GONE);
			finishWithResult();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		/* NOT_IMPLEMENTED */
	}

	@Override
	public void onAnimationStart(Animation animation) {
		/* NOT_IMPLEMENTED */
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus gain, so losing and regaining focus reloads the animations and
		// schedules another timer.
		if(hasFocus) {
			startAnimations();
		}
	}
}
