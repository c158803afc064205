/*
 * Pause screen with four buttons that slide in on creation. Each choice plays a sound, logs a
 * Flurry event, sets a result code, fades all buttons out and hands the activity to
 * PauseFinishTask once the fades have had time to finish. The codes are 5 for resume (back gives
 * the same), 2 for main menu, 6 for restart and 9 for save. Each fade-out animation is shared by a
 * pair of buttons, and onAnimationEnd hides that pair when its fade ends.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import mivevan.AdManager;
import mivevan.AnimalFaces2;
import mivevan.EffectPlayer;
import mivevan.FontLoader;
import mivevan.PauseFinishTask;

import java.util.Timer;

public class ActivityPause extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	private Button restartButton;
	private Button resumeButton;
	private Button mainMenuButton;
	private Button saveButton;
	private Animation topButtonsAnimation;
	private Animation bottomButtonsAnimation;
	private Animation topButtonsFadeOut;
	private Animation bottomButtonsFadeOut;

	private void setButtonListeners() {
		restartButton.setOnClickListener(this);
		resumeButton.setOnClickListener(this);
		mainMenuButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	
	/**
	 * Runs PauseFinishTask with this activity after delay milliseconds, on the new Timer's
	 * background thread rather than the UI thread.
	 */
	private void scheduleFinish(long delay) {
		Timer timer = new Timer();
		PauseFinishTask finishTask = new PauseFinishTask(this);
		timer.schedule(finishTask, delay);
	}

	/**
	 * One Animation instance drives each pair, resume/restart on top and save/main menu at the
	 * bottom, so both buttons of a pair move together.
	 */
	private void startButtonAnimations() {
		resumeButton.startAnimation(topButtonsAnimation);
		saveButton.startAnimation(bottomButtonsAnimation);
		restartButton.startAnimation(topButtonsAnimation);
		mainMenuButton.startAnimation(bottomButtonsAnimation);
	}
	
	/**
	 * Callers set the result before calling this, so it is already in place when the delayed task
	 * runs. Listeners are attached before the fades start so onAnimationEnd sees both ends.
	 */
	private void closeWithResult() {
		topButtonsFadeOut.setAnimationListener(this);
		bottomButtonsFadeOut.setAnimationListener(this);
		
		resumeButton.startAnimation(topButtonsFadeOut);
		saveButton.startAnimation(bottomButtonsFadeOut);
		restartButton.startAnimation(topButtonsFadeOut);
		mainMenuButton.startAnimation(bottomButtonsFadeOut);
		// Waits for the slower fade. For example, fades of 300 and 500 ms give a 500 ms delay, so
		// no button is cut off mid-fade.
		long waitDuration = Math.max(topButtonsFadeOut.getDuration(), bottomButtonsFadeOut.getDuration());
		scheduleFinish(waitDuration);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// These are two separate ifs, not if/else, because each fade hides its own pair and the
		// fades can end in either order.
		if (animation == topButtonsFadeOut) {
			resumeButton.setVisibility(View.GONE);
			restartButton.setVisibility(View.GONE);
		}
		if (animation == bottomButtonsFadeOut) {
			saveButton.setVisibility(View.GONE);
			mainMenuButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Back behaves exactly like the Resume button: same sound, same event and result 5.
	 */
	@Override
	public void onBackPressed() {
		EffectPlayer.getInstance(this).playWinSound();
		FlurryAgent.logEvent("Resume");
		setResult(5);
		closeWithResult();
	}

	@Override
	public void onClick(View view) {
		EffectPlayer.getInstance(this).playWinSound();
		// Every branch runs in the same order: log the event, pulse the tapped button, set the
		// result, then start the close sequence.
		switch (view.getId()) {
		case R.id.activity_pause_resume_button:
			FlurryAgent.logEvent("Resume");
			resumeButton.startAnimation(AnimalFaces2.pulseAnimation);
			setResult(5);
			closeWithResult();
			break;
		case R.id.activity_pause_main_menu_button:
			FlurryAgent.logEvent("Main_Menu");
			mainMenuButton.startAnimation(AnimalFaces2.pulseAnimation);
			setResult(2);
			closeWithResult();
			break;
		case R.id.activity_pause_restart_button:
			FlurryAgent.logEvent("Restart");
			restartButton.startAnimation(AnimalFaces2.pulseAnimation);
			setResult(6);
			closeWithResult();
			break;
		case R.id.activity_pause_save_button:
			FlurryAgent.logEvent("Save");
			saveButton.startAnimation(AnimalFaces2.pulseAnimation);
			setResult(9);
			closeWithResult();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pause);
		this.resumeButton = (Button) this
				.findViewById(R.id.activity_pause_resume_button);
		this.restartButton = (Button) this
				.findViewById(R.id.activity_pause_restart_button);
		this.mainMenuButton = (Button) this
				.findViewById(R.id.activity_pause_main_menu_button);
		this.saveButton = (Button) this
				.findViewById(R.id.activity_pause_save_button);
		restartButton.setTypeface(FontLoader.getTypeface(this));
		resumeButton.setTypeface(FontLoader.getTypeface(this));
		mainMenuButton.setTypeface(FontLoader.getTypeface(this));
		saveButton.setTypeface(FontLoader.getTypeface(this));

		setButtonListeners();

		this.topButtonsAnimation = AnimationUtils.loadAnimation(this,
				R.anim.play_button_enter);
		this.bottomButtonsAnimation = AnimationUtils.loadAnimation(this,
				R.anim.settings_button_enter);

		this.topButtonsFadeOut = AnimationUtils.loadAnimation(this,
				R.anim.top_buttons_fade_out);
		this.bottomButtonsFadeOut = AnimationUtils.loadAnimation(this,
				R.anim.bottom_buttons_fade_out);

		startButtonAnimations();

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_pause, menu);
		return true;
	}

	/**
	 * Returning false keeps the inflated options menu from opening.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requested on each resume, inside activity_pause_layout.
		AdManager.getInstance().showRect(this,
				(LinearLayout) this.findViewById(R.id.activity_pause_layout));

	}

}
