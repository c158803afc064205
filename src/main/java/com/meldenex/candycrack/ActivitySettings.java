/*
 * Settings screen with a sound toggle, a high score button and a rate button. Sound state is kept
 * in the is_sound_on_key preference, which defaults to true. onCreate sets the toggle's label and
 * EffectPlayer from that preference. Each tap on the toggle flips the preference, the label and
 * EffectPlayer together. The layout slides in using the same animation as the main menu.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import mivevan.AnimalFaces2;
import mivevan.EffectPlayer;
import mivevan.FontLoader;
import mivevan.PrefsHelper;
import mivevan.ReviewHelper;

public class ActivitySettings extends Activity implements View.OnClickListener {

	private Button soundButton;
	private Button highScoreButton;
	private Button rateButton;
	private LinearLayout settingsLayout;
	private Animation layoutAnimation;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.activity_settings_sound_button:
			soundButton.startAnimation(AnimalFaces2.pulseAnimation);
			// Reads the state before flipping it. When sound is on, the label becomes "Sound Off",
			// false is stored and EffectPlayer is disabled; from off, the reverse happens.
			boolean isSoundOn = PrefsHelper.getBoolean(this,
					"is_sound_on_key", true);
			if (isSoundOn) {
				soundButton.setText("Sound Off");
			} else {
				soundButton.setText("Sound On");
			}
			PrefsHelper.putBoolean(this, "is_sound_on_key", !isSoundOn);
			EffectPlayer.getInstance(this).setSoundDisabled(isSoundOn);
			break;
		case R.id.activity_settings_high_score_button:
			highScoreButton.startAnimation(AnimalFaces2.pulseAnimation);
			startActivity(new Intent(this, ActivityHighScore.class));
			break;
		case R.id.activity_settings_rate_button:
			rateButton.startAnimation(AnimalFaces2.pulseAnimation);
			ReviewHelper.rateApp(this);
			break;
		}
		// Runs after the switch for every view, so on the sound button it comes after the setting
		// has already changed.
		EffectPlayer.getInstance(this).playWinSound();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		this.soundButton = (Button) this
				.findViewById(R.id.activity_settings_sound_button);
		this.highScoreButton = (Button) this
				.findViewById(R.id.activity_settings_high_score_button);
		this.rateButton = (Button) this
				.findViewById(R.id.activity_settings_rate_button);
		this.settingsLayout = (LinearLayout) this
				.findViewById(R.id.activity_settings_layout);

		soundButton.setOnClickListener(this);
		highScoreButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);

		// Defaults to true when the preference was never written, so a first launch shows "Sound
		// On".
		boolean isSoundOn = PrefsHelper.getBoolean(this,
				"is_sound_on_key", true);
		if (isSoundOn) {
			soundButton.setText("Sound On");
		} else {
			soundButton.setText("Sound Off");
		}
		// EffectPlayer's disabled state is always the inverse of the stored flag.
		EffectPlayer.getInstance(this).setSoundDisabled(!isSoundOn);

		soundButton.setTypeface(FontLoader.getTypeface(this));
		highScoreButton.setTypeface(FontLoader.getTypeface(this));
		rateButton.setTypeface(FontLoader.getTypeface(this));

		layoutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.sample_slide_in_completed);
		settingsLayout.startAnimation(layoutAnimation);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_settings, menu);
		return true;
	}

}
