package mivevan;

import com.meldenex.candycrack.ActivityLevelUp;

import java.util.TimerTask;

/**
 * Timer tick that starts the level-up animations.
 */
public class LevelUpAnimationTask extends TimerTask {
	
	final ActivityLevelUp levelUp;
	
	public LevelUpAnimationTask(ActivityLevelUp inLevelUp) {
		levelUp = inLevelUp;
	}
	
	@Override
	public void run() {
		
		// start the level-up animations on the UI thread
		levelUp.runOnUiThread(new LevelUpAnimationRunnable(this));
	}
}
