/*
 * Shows a tutorial image with a skip button. Four seconds after creation, a DemoAnimationTask is
 * run once on a java.util.Timer thread. The blink animation and the skip button are exposed
 * through static accessors for code outside the class. Skipping records that the tutorial was
 * shown, returns result 6 and closes the screen. On destroy, the image's background drawable is
 * detached from the view.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import mivevan.DemoAnimationTask;
import mivevan.PrefsHelper;

import java.util.Timer;

/**
 * The Class ActivityGameDemo.
 */
public class ActivityGameDemo extends Activity implements View.OnClickListener
{
	private ImageView tutorialImage;
	private Button skipButton;
	private Animation blinkAnimation;
	/**
	 * This stays true in this class, so the delayed start is always scheduled in onCreate.
	 */
	private boolean autoStart = true;

	@ Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_game_demo );
		tutorialImage = (ImageView) findViewById( R.id.imageTutorial );
		skipButton = (Button) findViewById( R.id.buttonSkip );
		skipButton.setOnClickListener( this );
		blinkAnimation = AnimationUtils.loadAnimation( this, R.anim.anim_blink );
		// The blink repeats without end on an 800 ms cycle instead of the duration from the
		// resource.
		blinkAnimation.setRepeatCount( Animation.INFINITE );
		blinkAnimation.setDuration( 800 );
		if ( autoStart )
		{
			scheduleDelayedStart();
		}
	}

	private void scheduleDelayedStart()
	{
		// The task runs once, 4000 ms later, on the Timer's background thread rather than on the
		// UI thread.
		new Timer().schedule( new DemoAnimationTask(this), 4000 );
	}
	
	/**
	 * @param activityGameDemo
	 * @return the blinkAnimation
	 */
	public static Animation getBlinkAnimation(ActivityGameDemo activityGameDemo)
	{
		return activityGameDemo.blinkAnimation;
	}

	/**
	 * @param activityGameDemo
	 * @return the skipButton
	 */
	public static Button getSkipButton(ActivityGameDemo activityGameDemo)
	{
		return activityGameDemo.skipButton;
	}

	@ Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.activity_game_demo, menu );
		return true;
	}

	@ Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.buttonSkip:
		{
			// Result 6 is delivered to whichever activity started this one for a result.
			setResult( 6 );
			// The flag is stored before finishing so that the tutorial is recorded as seen.
			PrefsHelper.putBoolean( this, "tutorial_shown_key", true );
			finish();
			break;
		}
		default:
		{
			break;
		}
		}
	}
	
	@ Override
	public boolean onMenuOpened( int featureId, Menu menu )
	{
		// Returning false keeps the options menu from opening.
		return false;
	}

	@ Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	@ Override
	protected void onDestroy()
	{
		// Clearing the callback and then the background stops the drawable from holding a
		// reference to the destroyed view. This assumes the image has a background.
		tutorialImage.getBackground().setCallback( null );
		tutorialImage.setBackgroundDrawable( null );
		super.onDestroy();
	}
}
