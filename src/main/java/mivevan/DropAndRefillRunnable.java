package mivevan;

import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;

/**
 * In each given column the faces left drop onto the empty cells below them and new random faces
 * fill the cells left at the top, all sliding in from above; then the drop is polled until it has
 * landed.
 */
public class DropAndRefillRunnable implements Runnable {

	final GameLayout layout;
	final ArrayList<Integer> columns;

	public DropAndRefillRunnable(GameLayout inLayout, ArrayList<Integer> inColumns) {
		layout = inLayout;
		columns = inColumns;
	}

	public void run() {
		AnimalView[][] animals = layout.animals;
		int tileHeight = GameLayout.getTileBitmap(layout).getHeight();
		AnimalView lastMoved = null;
		for (int j : columns) {
			// free is the lowest row still to be filled, moving up as faces settle.
			int free = GameLayout.getRows(layout) - 1;
			for (int i = free; i >= 0; i--) {
				if (animals[i][j] != null) {
					if (free != i) {
						animals[free][j] = animals[i][j];
						animals[i][j] = null;
						animals[free][j].setIJ(free, j);
						// Starts the view (free - i) tiles up, where it was, and slides it down;
						// e.g. from row 2 to row 5 it starts 3 tiles higher.
						GameLayout.animatePowerMove(layout, animals[free][j], -(free - i) * tileHeight, free - i);
						lastMoved = animals[free][j];
					}
					free--;
				}
			}
			// New faces all start fill tiles up, fill being the count of empty cells; e.g. 2 empty
			// cells put rows 1 and 0 two tiles higher, above the board.
			int fill = free + 1;
			for (int i = free; i >= 0; i--) {
				animals[i][j] = new AnimalView(layout.getContext());
				animals[i][j].setIJ(i, j);
				animals[i][j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				animals[i][j].setAnimalFace(AnimalFaces2.faces[GameLayout.getRandom(layout).nextInt(AnimalFaces2.faces.length)]);
				layout.addView(animals[i][j]);
				GameLayout.animatePowerMove(layout, animals[i][j], -fill * tileHeight, fill);
				lastMoved = animals[i][j];
			}
		}
		layout.requestLayout();
		// The poll follows the last view moved, which started last.
		GameLayout.schedulePoll(layout, lastMoved, columns);
	}
}
