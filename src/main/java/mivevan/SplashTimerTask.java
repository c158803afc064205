package mivevan;

import android.content.Intent;

import com.meldenex.candycrack.ActivityMenuOne;
import com.meldenex.candycrack.ActivitySlideMe;

import java.util.TimerTask;

/**
 * Opens the main menu for a result, on the UI thread, when the splash time is over.
 */
public class SplashTimerTask extends TimerTask {

	final ActivitySlideMe splash;

	public SplashTimerTask(ActivitySlideMe inSplash) {
		splash = inSplash;
	}

	@Override
	public void run() {
		// Starts the menu through the UI thread, as the timer runs on its own.
		splash.runOnUiThread(new Runnable() {
			public void run() {
				// Request code 0; the splash gets the menu's result back.
				splash.startActivityForResult(new Intent(splash, ActivityMenuOne.class), 0);
			}
		});
	}
}
