/*
 * Does its work on the UI thread, posted from the timer thread, because the grid and the layout's
 * views are changed there. It empties and detaches each removed view, resets every highlight and
 * frame animation on the board, and then drops the columns.
 */
package mivevan;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Once the fade is over: empties the removed views' cells, takes them off the layout, clears the
 * highlights and frame animations, and drops the given columns.
 */
public class RemoveViewsTask extends TimerTask {

	final GameLayout layout;
	final ArrayList<AnimalView> views;
	final ArrayList<Integer> columns;

	public RemoveViewsTask(GameLayout inLayout, ArrayList<AnimalView> inViews, ArrayList<Integer> inColumns) {
		layout = inLayout;
		views = inViews;
		columns = inColumns;
	}

	@Override
	public void run() {
		((Activity) layout.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				removeViews();
			}
		});
	}

	private void removeViews() {
		for (AnimalView view : views) {
			// The cell is emptied only while it still holds this view, so a view already replaced
			// in the grid leaves its replacement in place.
			if (layout.animals[view.getI()][view.getJ()] == view) {
				layout.animals[view.getI()][view.getJ()] = null;
			}
			ViewRemovalTask.removeFromLayout(layout, view);
		}
		ImageView[][] highlights = GameLayout.getHighlightViews(layout);
		ImageView[][] frames = GameLayout.getAnimatedViews(layout);
		// Every highlight is hidden because FadeOutTask treats a visible highlight over a filled
		// cell as marked for removal; left visible, the refilled cells would be removed again.
		for (int i = 0; i < highlights.length; i++) {
			for (int j = 0; j < highlights[0].length; j++) {
				highlights[i][j].setVisibility(View.INVISIBLE);
				((AnimationDrawable) frames[i][j].getBackground()).stop();
			}
		}
		// This runs last, once the removed cells are null, so the columns can drop into them.
		GameLayout.dropViews(layout, columns);
	}
}
