/*
 * Shows the instructions screen with a pulsing start button that opens the game play screen for a
 * result. Whatever result comes back with request code 0 closes this screen too, so leaving the
 * game also leaves the instructions. On create the layout is inflated, the typeface is applied
 * through the view tree, and the window is set to full screen.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mivevan.AnimalFaces2;
import mivevan.EffectPlayer;
import mivevan.FontLoader;

public class ActivityInstructions extends Activity implements
		View.OnClickListener {

	/* Instance Fields */

	private	LinearLayout	instructionsLayout;
	private	Button	startButton;
	private	Animation	buttonAnimation;

	/* Accessors and Mutators */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code counts; only the request code is checked, and it matches the 0 used in
		// onClick.
		if(requestCode == 0) {
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.start_button) {
			System.gc();
			
			// Plays the shared pulse animation from AnimalFaces2, not the button_pulse animation
			// loaded in onCreate.
			startButton.startAnimation(AnimalFaces2.pulseAnimation);

			EffectPlayer.getInstance(this).playClickSound();
			startActivityForResult(new Intent(this, ActivityGamePlay.class),
					0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_instructions);

		instructionsLayout = findViewById(R.id.instructions_layout);
		startButton = findViewById(R.id.start_button);

		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_pulse);
		startButton.startAnimation(buttonAnimation);

		applyTypefaces();

		startButton.setOnClickListener(this);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_instructions, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
	}
	
	/**
	 * Handles only the direct children of the layout. Nested groups go to
	 * applyTypefacesRecursively, while direct TextViews get the typeface but keep their own
	 * colour.
	 */
	private void applyTypefaces() {
		for (int i = 0; i < instructionsLayout.getChildCount(); ++i) {
			if(instructionsLayout.getChildAt(i) instanceof ViewGroup) {
				applyTypefacesRecursively(
					(ViewGroup) instructionsLayout.getChildAt(i));
			}
			if(instructionsLayout.getChildAt(i) instanceof TextView) {
				((TextView) instructionsLayout.getChildAt(i)).setTypeface(FontLoader.getTypeface(this));
			}
		}
	}
	
	private void applyTypefacesRecursively(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); ++i) {
			// Inside nested groups every TextView also turns white. Button is a TextView subclass,
			// so buttons pass both checks and are turned white as well.
			if(layout.getChildAt(i) instanceof ViewGroup) {
				applyTypefacesRecursively(
					(ViewGroup) layout.getChildAt(i));
			} else {
				View target = layout.getChildAt(i);
				if(target instanceof TextView) {
					((TextView) target).setTypeface(FontLoader.getTypeface(this));
					((TextView) target).setTextColor(Color.WHITE);
				}
				if(target instanceof Button) {
					((Button) target).setTypeface(FontLoader.getTypeface(this));
				}
			}
		}
	}
}
