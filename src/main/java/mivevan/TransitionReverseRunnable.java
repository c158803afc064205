/*
 * Reverses the shared transition over 1000 ms when run on the UI thread; each call flips its
 * direction.
 */
package mivevan;

import android.graphics.drawable.TransitionDrawable;

class TransitionReverseRunnable implements Runnable {
	
	final TransitionLoopThread thread;
	private final TransitionDrawable drawable;
	
	TransitionReverseRunnable(TransitionLoopThread inThread,
			TransitionDrawable inDrawable) {
		thread = inThread;
		drawable = inDrawable;
	}
	
	@Override
	public void run() {
		drawable.reverseTransition(1000);
	}
}
