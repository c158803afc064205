/*
 * Timer task that finishes the resume activity when the timer fires it.
 */
package mivevan;

import com.meldenex.candycrack.ActivityResume;

import java.util.TimerTask;

public class ResumeFinishTask extends TimerTask {

	final ActivityResume resume;
		
	public ResumeFinishTask(ActivityResume inResume) {
		resume = inResume;
	}
	
	@Override
	public void run() {
		resume.finish();
	}
}
