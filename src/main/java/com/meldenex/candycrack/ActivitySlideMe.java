/*
 * Splash screen. It schedules SplashTimerTask for 2000 ms after creation and meanwhile sets up the
 * interstitial manager, banner ads, the stored sound setting, crash reporting and data reporting.
 * Any activity result, whatever its code, closes the splash. A Flurry session runs from onStart to
 * onStop, and back is ignored.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.flurry.android.FlurryAgent;

import mivevan.AdManager;
import mivevan.CrashReporter;
import mivevan.DataReporter;
import mivevan.EffectPlayer;
import mivevan.InterstitialManager;
import mivevan.PrefsHelper;
import mivevan.SplashTimerTask;
import mivevan.StoreConstants;

import java.util.Timer;

public class ActivitySlideMe extends Activity {

	private void scheduleSplashTimer() {
		Timer timer = new Timer();
		SplashTimerTask task = new SplashTimerTask(this);
		// The task runs on the Timer's background thread 2000 ms after onCreate.
		timer.schedule(task, 2000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_me);

		scheduleSplashTimer();
		// The return value is discarded. The call only makes the manager instance exist from
		// startup.
		InterstitialManager.getInstance(this);
	
        AdManager.getInstance().initAds(this);
        
        boolean isSoundOn = PrefsHelper.getBoolean(this, "is_sound_on_key", true);
        // Only the off state is pushed to EffectPlayer; when sound is on, the player keeps its own
        // default.
        if(!isSoundOn) {
			 EffectPlayer.getInstance(this).setSoundDisabled(true);
        }
        
        // Given the application context, not this activity's.
        CrashReporter.init(this.getApplicationContext(),
				"YOUR_APP_ID");
        // Any exception from data reporting is caught and dropped, so onCreate still completes.
        try {
			DataReporter.reportIfNeeded(this);
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_slide_me, menu);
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
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, StoreConstants.flurryKey);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
