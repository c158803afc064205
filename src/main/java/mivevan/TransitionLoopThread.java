/*
 * Background loop that every 1.5 seconds posts a one-second reverse of the transition to the
 * menu's UI thread, so the drawable swings back and forth.
 */
package mivevan;

import android.graphics.drawable.TransitionDrawable;

import com.meldenex.candycrack.ActivityMenuOne;

public class TransitionLoopThread extends Thread {

	final ActivityMenuOne menuOne;
	private final TransitionDrawable drawable;
	
	public TransitionLoopThread(ActivityMenuOne inMenuOne,
			TransitionDrawable inDrawable) {
		menuOne = inMenuOne;
		drawable = inDrawable;
	}

	public void run() {
		while (true) {
			// An interrupt is caught here, printed, and the loop goes on.
			try {
				Thread.sleep(1500);
				
				// reverse the transition on the UI thread
				menuOne.runOnUiThread(new TransitionReverseRunnable(this, drawable));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
