package mivevan;

import com.meldenex.candycrack.ActivityGameDemo;

class DemoAnimationRunnable implements Runnable {

	final DemoAnimationTask task;
	
	DemoAnimationRunnable(DemoAnimationTask inTask) {
		task = inTask;
	}
	@Override
	public void run() {
		ActivityGameDemo.getDemoView(task.demo).startAnimation(ActivityGameDemo.getDemoAnimation(task.demo));
	}
}
