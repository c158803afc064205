/*
 * Starts the demo's blink animation on its skip button; DemoAnimationTask posts it so the view is
 * touched on the UI thread.
 */
package mivevan;

import com.meldenex.candycrack.ActivityGameDemo;

class DemoAnimationRunnable implements Runnable {

	final DemoAnimationTask task;
	
	DemoAnimationRunnable(DemoAnimationTask inTask) {
		task = inTask;
	}
	@Override
	public void run() {
		ActivityGameDemo.getSkipButton(task.demo).startAnimation(ActivityGameDemo.getBlinkAnimation(task.demo));
	}
}
