package mivevan;

import android.app.Activity;
import android.view.animation.Animation;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls until the given view's drop has landed (its animation ended, or has run its length), then
 * stops its timer and resolves the lines the drop made in the given columns.
 */
public class PollBackgroundTask extends TimerTask {

	final GameLayout layout;
	final AnimalView view;
	final Timer timer;
	final ArrayList<Integer> columns;
	private long polled;

	public PollBackgroundTask(GameLayout inLayout, AnimalView inView, Timer inTimer, ArrayList<Integer> inColumns) {
		layout = inLayout;
		view = inView;
		timer = inTimer;
		columns = inColumns;
	}

	@Override
	public void run() {
		// polled grows 50 a run and stands for milliseconds only if the timer fires every 50 ms.
		polled += 50;
		Animation drop = view.getAnimation();
		// The length check ends polling even if hasEnded never reports true.
		if (drop == null || drop.hasEnded() || polled >= drop.computeDurationHint()) {
			// Cancelled before posting, so the resolve is posted once.
			timer.cancel();
			((Activity) layout.getContext()).runOnUiThread(new Runnable() {
				public void run() {
					ArrayList<AnimalView> dropped = new ArrayList<AnimalView>();
					for (int j : columns) {
						// Every row of each dropped column is passed, as the drop moved whole
						// columns.
						for (int i = 0; i < GameLayout.getRows(layout); i++) {
							dropped.add(layout.animals[i][j]);
						}
					}
					GameLayout.resolveMatches(layout, dropped);
				}
			});
		}
	}
}
