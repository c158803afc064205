/*
 * Timer callback that runs on the timer's thread and passes the skip-button blink to the UI
 * thread.
 */
package mivevan;

import com.meldenex.candycrack.ActivityGameDemo;

import java.util.TimerTask;

public class DemoAnimationTask extends TimerTask {
	
	final ActivityGameDemo demo;
	
	public DemoAnimationTask(ActivityGameDemo inDemo) {
		demo = inDemo;
	}
	
	@Override
	public void run() {
		demo.runOnUiThread(new DemoAnimationRunnable(this));
	}
}
