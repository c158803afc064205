/*
 * Main menu screen. On creation it binds the play, help and settings image buttons, starts their
 * entry animations, starts a thread that loops the play button's transition drawable, and builds
 * an exit confirmation dialog. Taps go through onClick, which opens a game, the resume prompt, the
 * instructions or the settings. Every child started for a result uses request code 0, so
 * onActivityResult reacts only to the returned result code. It either launches a saved or fresh
 * game, or shows an interstitial and closes. The slide-in animation's end, caught in
 * onAnimationEnd, starts the menu's fade-out.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mivevan.AdManager;
import mivevan.AnimalFaces2;
import mivevan.EffectPlayer;
import mivevan.EmptyDialogListener;
import mivevan.InterstitialManager;
import mivevan.PrefsHelper;
import mivevan.ReviewHelper;
import mivevan.TransitionLoopThread;
import mivevan.TutorialDialogOkListener;

public class ActivityMenuOne extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	private ImageView playButton;
	private ImageView instructionsButton;
	private LinearLayout menuLayout;

	private Animation slideInAnimation;
	private Animation menuFadeAnimation;
	private ImageView settingsButton;
	private Animation buttonAnimation;
	private Animation settingsAnimation;

	private AlertDialog exitDialog;

	/**
	 * Builds a Yes/No dialog around the score_card_dialog layout and keeps it in exitDialog. Yes
	 * goes to TutorialDialogOkListener and No to EmptyDialogListener, both given this activity.
	 */
	private void createExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View textEntryView = factory.inflate(R.layout.score_card_dialog, null);

		builder.setMessage("Do you really want to exit?");
		builder.setView(textEntryView);

		builder.setPositiveButton("Yes", new TutorialDialogOkListener(this));

		builder.setNegativeButton("No", new EmptyDialogListener(this));
		this.exitDialog = builder.create();

	}

	/**
	 * Needs findViews to have run first, because it starts animations on menuLayout and two of the
	 * buttons. The play button gets no entry animation here.
	 */
	private void loadAnimations() {
		this.slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.sample_slide_in_completed);
		this.buttonAnimation = AnimationUtils.loadAnimation(this,
				R.anim.play_button_enter);
		this.settingsAnimation = AnimationUtils.loadAnimation(this,
				R.anim.settings_button_enter);
		this.menuFadeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.menu_layout_fade_out_animation);
		this.menuLayout.startAnimation(slideInAnimation);

		settingsButton.startAnimation(settingsAnimation);
		instructionsButton.startAnimation(buttonAnimation);
		// The listener is attached right after the start call, in the same UI-thread pass, so it
		// is in place before the slide-in ends and can chain the fade.
		slideInAnimation.setAnimationListener(this);

	}

	private void setClickListeners() {
		this.playButton.setOnClickListener(this);
		this.instructionsButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
	}

	private void findViews() {
		this.playButton = (ImageView) findViewById(R.id.activity_menu_one_play_button);
		this.menuLayout = (LinearLayout) findViewById(R.id.activity_menu_one_layout);
		this.instructionsButton = (ImageView) findViewById(R.id.activity_menu_one_question_mark_button);
		this.settingsButton = (ImageView) findViewById(R.id.settings_button);
		// The cast requires the play button's background in the layout to be a TransitionDrawable,
		// otherwise onCreate throws ClassCastException.
		TransitionDrawable transition = (TransitionDrawable) this.playButton
				.getBackground();
		TransitionLoopThread loopThread = new TransitionLoopThread(this,
				transition);
		loopThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// All children are started with request code 0, so this one check covers the resume
		// prompt, games, instructions and the exit screen. Codes not listed, such as
		// RESULT_CANCELED (0), fall through with no action.
		if (requestCode == 0) {
			switch (resultCode) {
			// Result 1 shows an interstitial and closes the menu as well.
			case 1:
				InterstitialManager.getInstance(this).showAd();
				finish();
				break;
			// Result 5 is what ActivityResume returns for its first button. The game is reopened
			// with is_game_saved_key set to true.
			case 5:
				Intent gameIntent = new Intent(this, ActivityGame.class);
				gameIntent.putExtra("is_game_saved_key", true);
				startActivityForResult(gameIntent, 0);
				break;
			// Result 6, ActivityResume's other button, and result 10 both start a game without the
			// saved flag.
			case 6:
				startActivityForResult(new Intent(this, ActivityGame.class), 0);
				break;
			case 10:
				startActivityForResult(new Intent(this, ActivityGame.class), 0);
				break;
			}
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Only the slide-in chains the fade. menuFadeAnimation has no listener, so nothing follows
		// its end.
		if (animation == slideInAnimation) {
			menuLayout.startAnimation(menuFadeAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onBackPressed() {
		// Back does not close the menu itself. It opens ActivityExit for a result, and
		// onActivityResult handles what comes back.
		startActivityForResult(new Intent(this, ActivityExit.class), 0);
	}

	@Override
	public void onClick(View view) {
		EffectPlayer.getInstance(this).playWinSound();
		switch (view.getId()) {
		case R.id.activity_menu_one_play_button:
			playButton.startAnimation(AnimalFaces2.pulseAnimation);

			Intent gameIntent;

			// With a saved game the player goes to ActivityResume to choose between continuing and
			// restarting; otherwise straight to a new game.
			boolean isGameSaved = PrefsHelper.getBoolean(this,
					"is_game_saved_key", false);
			if (isGameSaved) {
				gameIntent = new Intent(this, ActivityResume.class);
			} else {
				PrefsHelper.getInt(this, "tutorial_counter_key", 0);
				gameIntent = new Intent(this, ActivityGame.class);

			}

			startActivityForResult(gameIntent, 0);

			// Counts play taps in preferences. Tap 1 stores 1 and tap 5 stores 5. From tap 6 on,
			// the stored 5 meets the threshold, so the interstitial shows on each tap and the
			// count is no longer written.
			int cnt = PrefsHelper.getInt(this, "show_adv_count_key", 0);

			if (cnt >= 5) {
				InterstitialManager.getInstance(this).showAd();
			} else {
				cnt++;
				PrefsHelper.putInt(this, "show_adv_count_key", cnt);
			}

			break;
		case R.id.activity_menu_one_question_mark_button:
			instructionsButton.startAnimation(AnimalFaces2.pulseAnimation);
			startActivityForResult(new Intent(this, ActivityInstructions.class),
					0);
			break;
		case R.id.settings_button:
			settingsButton.startAnimation(AnimalFaces2.pulseAnimation);
			startActivity(new Intent(this, ActivitySettings.class));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_one);
		// Order matters: findViews fills the fields that setClickListeners and loadAnimations
		// dereference.
		this.findViews();
		setClickListeners();
		loadAnimations();
		createExitDialog();
		ReviewHelper.register(this);

		overridePendingTransition(R.anim.screen_slide_in_moves,
				R.anim.screen_slide_out_moves);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu_one, menu);
		return true;
	}

	/**
	 * Returning false keeps the options menu inflated above from opening.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the banner is requested again in the activity_main_2 container
		// each time the menu comes back to the front.
		AdManager.getInstance().showBanner(this, (LinearLayout)
                 findViewById(R.id.activity_main_2));

	}

}
