/*
 * Timer task that finishes the pause activity when the timer fires it.
 */
package mivevan;

import com.meldenex.candycrack.ActivityPause;

import java.util.TimerTask;

public class PauseFinishTask extends TimerTask {

	final ActivityPause pause;
		
	public PauseFinishTask(ActivityPause inPause) {
		pause = inPause;
	}
	
	@Override
	public void run() {
		pause.finish();
	}
}
