package mivevan;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.meldenex.candycrack.animations.AnimalAlphaAnimation;
import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Runs after the bursts: the given powered views show their areas and play their animations,
 * then every cell whose highlight shows fades out and is removed, and its column drops. With no
 * cell to remove the cycle is over: a board with no move gets its power and input comes back.
 */
public class FadeOutTask extends TimerTask {

	final GameLayout layout;
	final ArrayList<AnimalView> views;
	final long delay;

	public FadeOutTask(GameLayout inLayout, ArrayList<AnimalView> inViews, long inDelay) {
		layout = inLayout;
		views = inViews;
		delay = inDelay;
	}

	@Override
	public void run() {
		((Activity) layout.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				fadeOut();
			}
		});
	}

	private void fadeOut() {
		ImageView[][] highlights = GameLayout.getHighlightViews(layout);
		for (AnimalView view : views) {
			if (view.getPower() != null) {
				// Powers run before the scan because they show the highlights of their areas,
				// which the scan collects.
				view.getPower().actionBeforeBurst(highlights, layout.animals, layout, delay);
				view.getPower().playRelatedAnimation(layout);
			}
		}
		ArrayList<AnimalView> removed = new ArrayList<AnimalView>();
		ArrayList<Integer> columns = new ArrayList<Integer>();
		for (int i = 0; i < highlights.length; i++) {
			for (int j = 0; j < highlights[0].length; j++) {
				// A shown highlight counts only while the cell still holds a view.
				if (highlights[i][j].getVisibility() == View.VISIBLE && layout.animals[i][j] != null) {
					removed.add(layout.animals[i][j]);
					// Each column is dropped once however many of its cells go.
					if (!columns.contains(j)) {
						columns.add(j);
					}
				}
			}
		}
		if (removed.isEmpty()) {
			// Nothing left to remove ends the cycle: the power comes first, then input is handed
			// back.
			GameLayout.spawnPowerAnimal(layout);
			GameLayout.setInputLocked(layout, false);
			return;
		}
		long fadeDuration = GameLayout.getAnimationDuration(layout);
		for (AnimalView view : removed) {
			AnimalAlphaAnimation fade = new AnimalAlphaAnimation(1f, 0f);
			fade.setDuration(fadeDuration);
			view.startAnimation(fade);
		}
		// Removal waits the fade's length so views leave only after fading out.
		GameLayout.scheduleRemoveViews(layout, fadeDuration, removed, columns);
	}
}
