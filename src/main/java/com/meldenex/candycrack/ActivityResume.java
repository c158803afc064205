/*
 * Prompt shown when a saved game exists. Two buttons slide in; the first returns result 5 and the
 * second returns 6. Either choice fades both buttons out, and ResumeFinishTask runs once the
 * longer fade has elapsed. ActivityMenuOne starts this screen with request code 0. It turns 5 into
 * a game loaded from the save and 6 into a fresh game. Back is not overridden, so the platform's
 * default handling applies.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import mivevan.AdManager;
import mivevan.AnimalFaces2;
import mivevan.FontLoader;
import mivevan.ResumeFinishTask;

import java.util.Timer;

public class ActivityResume extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	private Button resumeButton;
	private Button restartButton;
	private Animation topButtonsAnimation;
	private Animation bottomButtonsAnimation;
	private Animation topButtonsFadeOut;
	private Animation bottomButtonsFadeOut;

	private void startButtonAnimations() {
		this.resumeButton.startAnimation(topButtonsAnimation);
		this.restartButton.startAnimation(bottomButtonsAnimation);

	}

	/**
	 * Runs ResumeFinishTask with this activity after delay milliseconds, on the new Timer's
	 * background thread.
	 */
	private void scheduleFinish(long delay) {
		Timer timer = new Timer();
		ResumeFinishTask finish = new ResumeFinishTask(this);
		timer.schedule(finish, delay);
	}

	/**
	 * Listeners are set just after the start calls, in the same UI-thread pass, so both fade ends
	 * still reach onAnimationEnd. The finish waits for the longer of the two fades.
	 */
	private void hideButtons() {
		resumeButton.startAnimation(topButtonsFadeOut);
		restartButton.startAnimation(bottomButtonsFadeOut);
		topButtonsFadeOut.setAnimationListener(this);
		bottomButtonsFadeOut.setAnimationListener(this);
		long waitDuration = Math.max(topButtonsFadeOut.getDuration(),
				bottomButtonsFadeOut.getDuration());
		scheduleFinish(waitDuration);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each fade hides only its own button. Both checks run because either fade may end first.
		if (animation == topButtonsFadeOut) {
			this.resumeButton.setVisibility(View.GONE);
		}
		if (animation == bottomButtonsFadeOut) {
			this.restartButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View view) {

		// The result is set before hideButtons, so it is already in place when the delayed task
		// runs.
		switch (view.getId()) {
		// Result 5 makes ActivityMenuOne reopen the game with the saved flag.
		case R.id.activity_resume_update_button:
			resumeButton.startAnimation(AnimalFaces2.pulseAnimation);
			this.setResult(5);
			hideButtons();

			break;
		// Result 6 makes ActivityMenuOne start a game without the saved flag.
		case R.id.activity_resume_exit_button:
			restartButton.startAnimation(AnimalFaces2.pulseAnimation);
			this.setResult(6);
			hideButtons();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume);
		this.resumeButton = (Button) this
				.findViewById(R.id.activity_resume_update_button);
		this.restartButton = (Button) this
				.findViewById(R.id.activity_resume_exit_button);
		resumeButton.setTypeface(FontLoader.getTypeface(this));
		restartButton.setTypeface(FontLoader.getTypeface(this));
		resumeButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);

		this.topButtonsAnimation = AnimationUtils.loadAnimation(this,
				R.anim.play_button_enter);
		this.bottomButtonsAnimation = AnimationUtils.loadAnimation(this,
				R.anim.settings_button_enter);

		this.topButtonsFadeOut = AnimationUtils.loadAnimation(this,
				R.anim.top_buttons_fade_out);
		this.bottomButtonsFadeOut = AnimationUtils.loadAnimation(this,
				R.anim.bottom_buttons_fade_out);

		startButtonAnimations();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_resume, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requested on every resume, inside activity_resume_layout.
		AdManager.getInstance().showBanner(this,
				(LinearLayout) this.findViewById(R.id.activity_resume_layout));

	}

}
