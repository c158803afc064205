package mivevan;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Bursts the matched views one a tick: the cell's frame animation plays and its highlight shows,
 * which marks the cell for removal. A view that a new power has replaced in the grid goes at once.
 * The task cancels itself after the last view.
 */
public class PowerBurstTask extends TimerTask {

	final GameLayout layout;
	final ArrayList<AnimalView> views;
	private int next;

	public PowerBurstTask(GameLayout inLayout, ArrayList<AnimalView> inViews) {
		layout = inLayout;
		views = inViews;
	}

	@Override
	public void run() {
		// One tick after the last view is spent cancelling the task.
		if (next >= views.size()) {
			cancel();
			return;
		}
		// next advances on the timer's thread; only the chosen view is handed to the UI thread.
		final AnimalView view = views.get(next++);
		((Activity) layout.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				burst(view);
			}
		});
	}

	private void burst(AnimalView view) {
		int i = view.getI();
		int j = view.getJ();
		AnimationDrawable frames = (AnimationDrawable) GameLayout.getAnimatedViews(layout)[i][j].getBackground();
		// Stopped first so the frames replay from the start; start alone does nothing while they
		// still run.
		frames.stop();
		frames.start();
		// A cell now holding another view keeps its highlight off, so that view is not removed.
		if (layout.animals[i][j] == view) {
			GameLayout.getHighlightViews(layout)[i][j].setVisibility(View.VISIBLE);
		} else {
			ArrayList<AnimalView> replaced = new ArrayList<AnimalView>();
			replaced.add(view);
			// Delay 0: the replaced view leaves the layout at once.
			GameLayout.scheduleViewRemoval(layout, 0, replaced);
		}
	}
}
