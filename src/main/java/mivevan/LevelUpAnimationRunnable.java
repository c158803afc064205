/*
 * Starts the level-up text animations on the UI thread: the exit animation on the first word and
 * the fade animation on the second, in one call.
 */
package mivevan;

import com.meldenex.candycrack.ActivityLevelUp;

class LevelUpAnimationRunnable implements Runnable {

	final LevelUpAnimationTask task;
	
	LevelUpAnimationRunnable(LevelUpAnimationTask inTask) {
		task = inTask;
	}
	
	@Override
	public void run() {
		ActivityLevelUp.getFirstWordText(task.levelUp).startAnimation(ActivityLevelUp.getExitAnimation(task.levelUp));
		ActivityLevelUp.getSecondWordText(task.levelUp).startAnimation(ActivityLevelUp.getFadeAnimation(task.levelUp));
	}
}
