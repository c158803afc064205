/*
 * Turns a tile into a blast power that clears the 3x3 block around it, clipped at the board edges.
 * It has no overlay view, because the power view stays null, and it only swaps the tile image.
 * actionBeforeBurst shows the blank cells of the block and returns their positions.
 * getViewsOnPowerDetection collects up to eight neighbours and recurses into powered ones with a
 * shared claimed list. playRelatedAnimation runs one zooming, fading, rotating view, and a timer
 * task removes it after 700 ms.
 */
package com.meldenex.candycrack.powers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.PowerOfFourCleanupTask;
import mivevan.CellPosition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;

public class PowerOfFour extends Power implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int POWER_TYPE = 1;
	/**
	 * Drawable for the single burst view shown by playRelatedAnimation.
	 */
	private int imgIdForAnimation;

	public PowerOfFour(AnimalView animalView, int animationId) {
		super(animalView, null);
		this.imgIdForAnimation = animationId;
		animalView.setImageResource(animalView.getAnimalFace().getOtherFaceId());
	}

	private void scheduleViewRemoval(int delay, GameLayout gameLayout,
			ImageView[] imageViews) {

		// A fresh Timer is made on each call; the cleanup task runs on the timer's thread after
		// delay ms.
		Timer timer = new Timer();

		timer.schedule(new PowerOfFourCleanupTask(this, gameLayout, imageViews), delay);
	}

	@Override
	public ArrayList<CellPosition> actionBeforeBurst(
			ImageView[][] blanksArray, AnimalView[][] animalViews,
			GameLayout gameLayout, long burstTimeLimit) {
		AnimalView animalView = getAnimalView();
		ArrayList<CellPosition> iJList = new ArrayList<CellPosition>();
		// Upper left
		if ((animalView.getI() - 1) >= 0) {
			if ((animalView.getJ() - 1) >= 0) {
				blanksArray[animalView.getI() - 1][animalView.getJ() - 1]
						.setVisibility(View.VISIBLE);
				iJList.add(new CellPosition(animalView.getI() - 1, animalView
						.getJ() - 1));
			}
			// upper right
			if ((animalView.getJ() + 1) < blanksArray[0].length) {
				blanksArray[animalView.getI() - 1][animalView.getJ() + 1]
						.setVisibility(View.VISIBLE);
				iJList.add(new CellPosition(animalView.getI() - 1, animalView
						.getJ() + 1));
			}
			// upper centre
			blanksArray[animalView.getI() - 1][animalView.getJ()]
					.setVisibility(View.VISIBLE);
			iJList.add(new CellPosition(animalView.getI() - 1, animalView.getJ()));
		}

		// lower
		if ((animalView.getI() + 1) < blanksArray.length) {
			if (((animalView.getJ() - 1) >= 0)) {
				// lower left
				blanksArray[animalView.getI() + 1][animalView.getJ() - 1]
						.setVisibility(View.VISIBLE);
				iJList.add(new CellPosition(animalView.getI() + 1, animalView
						.getJ() - 1));
			}
			if ((animalView.getJ() + 1) < blanksArray[0].length) {
				// lower right
				blanksArray[animalView.getI() + 1][animalView.getJ() + 1]
						.setVisibility(View.VISIBLE);
				iJList.add(new CellPosition(animalView.getI() + 1, animalView
						.getJ() + 1));
			}
			// lower Centre
			blanksArray[animalView.getI() + 1][animalView.getJ()]
					.setVisibility(View.VISIBLE);
			iJList.add(new CellPosition(animalView.getI() + 1, animalView.getJ()));
		}

		if (((animalView.getJ() - 1) >= 0)) {
			// left
			blanksArray[animalView.getI()][animalView.getJ() - 1]
					.setVisibility(View.VISIBLE);
			iJList.add(new CellPosition(animalView.getI(), animalView.getJ() - 1));
		}
		if ((animalView.getJ() + 1) < blanksArray[0].length) {
			// right
			blanksArray[animalView.getI()][animalView.getJ() + 1]
					.setVisibility(View.VISIBLE);
			iJList.add(new CellPosition(animalView.getI(), animalView.getJ() + 1));
		}

		// center
		blanksArray[animalView.getI()][animalView.getJ()]
				.setVisibility(View.VISIBLE);
		iJList.add(new CellPosition(animalView.getI(), animalView.getJ()));

		return iJList;

	}

	@Override
	public int getPowerType() {
		return POWER_TYPE;
	}

	@Override
	public ArrayList<AnimalView> getViewsOnPowerDetection(
			AnimalView[][] animalViews, ArrayList<AnimalView> firstAnimalRef,
			AnimalView firstAnimal) {
		ArrayList<AnimalView> powerViewList = new ArrayList<AnimalView>();
		ArrayList<AnimalView> newAnimalList = new ArrayList<AnimalView>();
		// A copy of the incoming claims; the caller's list is not modified, so chained results are
		// merged back explicitly below.
		newAnimalList.addAll(firstAnimalRef);

		int i = firstAnimal.getI();
		int j = firstAnimal.getJ();
		// Offsets -1, +1 and 0 on each axis make the 3x3 block; the centre is skipped, so the tile
		// itself is never returned here.
		int[] indexI = new int[] { i - 1, i + 1, i };
		int[] indexJ = new int[] { j - 1, j + 1, j };

		for (int x = 0; x < indexI.length; x++) {
			for (int y = 0; y < indexJ.length; y++) {
				if (indexI[x] == i && indexJ[y] == j) {
					continue;
				}
				// The bounds check is made against animalViews. Example at (0,0) with nothing
				// claimed: row -1 is skipped entirely, then (1,1), (1,0) and (0,1) are returned in
				// that order.
				if (indexI[x] >= 0 && indexI[x] < animalViews.length
						&& indexJ[y] >= 0 && indexJ[y] < animalViews[0].length) {

					if (!newAnimalList
							.contains(animalViews[indexI[x]][indexJ[y]])) {
						powerViewList
								.add(animalViews[indexI[x]][indexJ[y]]);
						newAnimalList
								.add(animalViews[indexI[x]][indexJ[y]]);

						// A neighbour with its own power adds its cells too, and passes
						// newAnimalList down so cells claimed here are skipped; the cells it
						// claims join newAnimalList.
						if (animalViews[indexI[x]][indexJ[y]].getPower() != null) {
							ArrayList<AnimalView> chained = animalViews[indexI[x]][indexJ[y]]
									.getPower().getViewsOnPowerDetection(
											animalViews, newAnimalList,
											animalViews[indexI[x]][indexJ[y]]);
							powerViewList.addAll(chained);
							newAnimalList.addAll(chained);

						}
					}
				}
			}
		}

		return powerViewList;

	}

	@Override
	public void playRelatedAnimation(GameLayout gameLayout) {
		ImageView[] imageViews = new ImageView[1];

		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = new ImageView(gameLayout.getContext());
			gameLayout.addView(imageViews[i]);

			imageViews[i].setBackgroundResource(imgIdForAnimation);

			final AnimalView animalView = getAnimalView();

			// The single view is laid out directly on the tile's bounds, so the effect is centred
			// on the tile.
			imageViews[i].layout(animalView.getLeft(), animalView.getTop(),
					animalView.getRight(), animalView.getBottom());

			// true makes the children share the set's interpolator; the set's 700 ms duration also
			// applies to each child and replaces the zoom's own 500 ms.
			AnimationSet animSet = new AnimationSet(true);

			// Scales from 1.5x to 2.5x about the view's centre while alpha goes from 1 to 0 and
			// rotation goes from 0 to 180 degrees.
			ScaleAnimation zoom = new ScaleAnimation(1.5f, 2.5f, 1.5f, 2.5f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			zoom.setDuration(500);

			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);

			RotateAnimation rotate;

			rotate = new RotateAnimation(0.0f, 180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			animSet.addAnimation(alphaAnim);
			animSet.addAnimation(zoom);
			animSet.addAnimation(rotate);
			animSet.setDuration(700);

			imageViews[i].bringToFront();
			imageViews[i].startAnimation(animSet);
		}
		// Removal is scheduled at 700 ms, when the set ends.
		scheduleViewRemoval(700, gameLayout, imageViews);

	}

	@Override
	public void setPowerView(ImageView imageView) {
		super.setPowerView(imageView);

	}
}
