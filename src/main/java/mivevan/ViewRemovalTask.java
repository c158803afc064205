/*
 * Detaches the given views, each with any power view, after a timer delay, by posting to the UI
 * thread; RemoveViewsTask calls removeFromLayout directly from the UI thread.
 */
package mivevan;

import android.app.Activity;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Takes the given views, with their power overlays, off the layout on the UI thread.
 */
public class ViewRemovalTask extends TimerTask {

	final GameLayout layout;
	final ArrayList<AnimalView> views;

	public ViewRemovalTask(GameLayout inLayout, ArrayList<AnimalView> inViews) {
		layout = inLayout;
		views = inViews;
	}

	@Override
	public void run() {
		((Activity) layout.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				for (AnimalView view : views) {
					removeFromLayout(layout, view);
				}
			}
		});
	}

	static void removeFromLayout(GameLayout layout, AnimalView view) {
		// A view with no power, or a power whose getPowerView returns null, skips this step and
		// removes only the cell view.
		if (view.getPower() != null && view.getPower().getPowerView() != null) {
			view.getPower().getPowerView().clearAnimation();
			layout.removeView(view.getPower().getPowerView());
		}
		view.clearAnimation();
		layout.removeView(view);
	}
}
