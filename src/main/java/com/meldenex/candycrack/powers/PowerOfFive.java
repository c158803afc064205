/*
 * Turns a tile into a cross-shaped power that clears the tile's whole row and column. The
 * constructor attaches a spinning overlay. actionBeforeBurst shows the blank cells along the cross
 * and returns their positions. getViewsOnPowerDetection collects the tiles on the cross and
 * recurses into any powered tile it meets. playRelatedAnimation slides four streak views across
 * the board and hands them to a timer task that removes them after 500 ms.
 */
package com.meldenex.candycrack.powers;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.BitmapCache;
import mivevan.PowerOfFiveCleanupTask;
import mivevan.CellPosition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;

public class PowerOfFive extends Power implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Drawable used both for the rotating overlay and for the four streak views.
	 */
	int backgroundResourseId;

	public PowerOfFive(AnimalView animalView, ImageView powerView,
			int animationId) {
		super(animalView, powerView);
		this.backgroundResourseId = animationId;
		ViewParent parent = animalView.getParent();

		// The overlay is added only when the tile's parent is a ViewGroup; bringing the tile to
		// the front afterwards keeps it drawn above the overlay.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).addView(powerView);
			animalView.bringToFront();
		}
		animalView.setImageBitmap(BitmapCache.getBitmap(animalView.getAnimalFace()
				.getOtherFaceId(), animalView.getResources()));
		/* Power View Animation */

		powerView.setImageResource(this.backgroundResourseId);
		// false lets each child keep its own interpolator; the rotation is linear, half a turn
		// every 2000 ms around the overlay's centre, repeating without end.
		AnimationSet animSet = new AnimationSet(false);
		RotateAnimation rotate;

		Interpolator interpolator;
		interpolator = new LinearInterpolator();

		rotate = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setInterpolator(interpolator);
		rotate.setDuration(2000);
		rotate.setRepeatCount(Animation.INFINITE);
		animSet.addAnimation(rotate);
		powerView.startAnimation(animSet);
	}

	private void scheduleViewRemoval(int delay, GameLayout gameLayout,
			ImageView[] imageViews) {

		// A new Timer is made on each call; the cleanup task runs on the timer's own thread after
		// delay milliseconds, not on the UI thread.
		Timer timer = new Timer();
		timer.schedule(new PowerOfFiveCleanupTask(this, gameLayout, imageViews), delay);
	}

	@Override
	public ArrayList<CellPosition> actionBeforeBurst(
			ImageView[][] blanksArray, AnimalView[][] animalViews,
			GameLayout gameLayout, long burstTimeLimit) {

		AnimalView animalView = getAnimalView();
		ArrayList<CellPosition> iJList = new ArrayList<CellPosition>();

		// The row count comes from blanksArray.length and the column count from
		// blanksArray[0].length, so every row must be at least as long as row 0.
		for (int i = 0; i < blanksArray.length; i++) {
			blanksArray[i][animalView.getJ()].setVisibility(View.VISIBLE);
			iJList.add(new CellPosition(i, animalView.getJ()));
		}

		for (int j = 0; j < blanksArray[0].length; j++) {
			blanksArray[animalView.getI()][j].setVisibility(View.VISIBLE);
			iJList.add(new CellPosition(animalView.getI(), j));
		}

		return iJList;
	}

	@Override
	public int getPowerType() {
		return 2;
	}

	@Override
	public ArrayList<AnimalView> getViewsOnPowerDetection(
			AnimalView[][] animalViews, ArrayList<AnimalView> firstAnimalRef,
			AnimalView firstAnimal) {
		ArrayList<AnimalView> powerViewList = new ArrayList<AnimalView>();
		ArrayList<AnimalView> newAnimalList = new ArrayList<AnimalView>();
		// Works on a copy, so firstAnimalRef is never changed; a nested call copies again, which
		// is why chained results are added back here by hand.
		newAnimalList.addAll(firstAnimalRef);

		int i = firstAnimal.getI();
		int j = firstAnimal.getJ();

		// Nested powers receive newAnimalList. It grows as cells are claimed here and by chained
		// powers, so no cell is taken twice.
		for (int r = 0; r < animalViews.length; r++) {
			if (!newAnimalList.contains(animalViews[r][j])) {
				powerViewList.add(animalViews[r][j]);
				newAnimalList.add(animalViews[r][j]);

				if (animalViews[r][j].getPower() != null) {
					ArrayList<AnimalView> chained = animalViews[r][j].getPower()
							.getViewsOnPowerDetection(animalViews,
									newAnimalList, animalViews[r][j]);
					powerViewList.addAll(chained);
					newAnimalList.addAll(chained);
				}
			}
		}

		// In the row pass the own cell was already claimed by the column pass, so on an 8x8 board
		// with nothing claimed before and no powered tile on the cross, the two passes return 8 +
		// 7 = 15 tiles.
		for (int r = 0; r < animalViews[0].length; r++) {
			if (!newAnimalList.contains(animalViews[i][r])) {
				powerViewList.add(animalViews[i][r]);
				newAnimalList.add(animalViews[i][r]);

				if (animalViews[i][r].getPower() != null) {
					ArrayList<AnimalView> chained = animalViews[i][r].getPower()
							.getViewsOnPowerDetection(animalViews,
									newAnimalList, animalViews[i][r]);
					powerViewList.addAll(chained);
					newAnimalList.addAll(chained);
				}
			}
		}
		return powerViewList;

	}

	@Override
	public void playRelatedAnimation(GameLayout gameLayout) {
		ImageView[] imageViews = new ImageView[4]; // 4 animations

		// Views 0 and 1 sweep vertically and views 2 and 3 horizontally; each starts on the tile's
		// bounds and runs for 500 ms.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = new ImageView(gameLayout.getContext());
			gameLayout.addView(imageViews[i]);

			imageViews[i].setBackgroundResource(backgroundResourseId);

			TranslateAnimation translateAnimation = null;

			AnimalView animalView = getAnimalView();

			imageViews[i].layout(animalView.getLeft(), animalView.getTop(),
					animalView.getRight(), animalView.getBottom());

			if (i < 2) {
				translateAnimation = new TranslateAnimation(0, 0,
						-gameLayout.getHeight(),
						+gameLayout.getHeight());
			} else {
				translateAnimation = new TranslateAnimation(
						-gameLayout.getHeight(),
						gameLayout.getHeight(), 0, 0);
			}

			translateAnimation.setDuration(500);
			imageViews[i].bringToFront();
			imageViews[i].startAnimation(translateAnimation);
		}
		// The removal delay matches the 500 ms sweep, so the streaks go away when their animation
		// ends.
		scheduleViewRemoval(500, gameLayout, imageViews);
	}
}
