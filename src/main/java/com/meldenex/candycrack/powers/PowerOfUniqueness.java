/*
 * Turns a tile into a power that removes every tile with the same face. The constructor attaches a
 * blinking overlay. actionBeforeBurst shows the blank cell of each matching tile and returns their
 * positions. getViewsOnPowerDetection collects matching tiles, recurses into powered ones, and
 * adds the tile itself last.
 */
package com.meldenex.candycrack.powers;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.BitmapCache;
import mivevan.CellPosition;

import java.io.Serializable;
import java.util.ArrayList;

public class PowerOfUniqueness extends Power implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves both views null, and nothing else is set up.
	 */
	public PowerOfUniqueness() {
	};

	public PowerOfUniqueness(AnimalView animalView, ImageView powerView,
			int animationId) {
		super(animalView, powerView);

		ViewParent parent = animalView.getParent();
		// The overlay is put into the tile's parent only when that parent is a ViewGroup; the tile
		// is then brought in front of it before its image is swapped.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).addView(powerView);
			animalView.bringToFront();
		}

		
		animalView.setImageBitmap(BitmapCache.getBitmap(animalView
				.getAnimalFace().getOtherFaceId(), animalView.getResources()));
		/* Power View Animation */

		powerView.setImageResource(animationId);

		// The overlay fades from 1 to 0 over 500 ms and back again, endlessly, because REVERSE
		// repeat mode plays alternate cycles backwards.
		AnimationSet animSet = new AnimationSet(false);

		Interpolator interpolator;
		interpolator = new LinearInterpolator();

		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		alpha.setInterpolator(interpolator);
		alpha.setRepeatMode(Animation.REVERSE);
		alpha.setDuration(500);
		alpha.setRepeatCount(AlphaAnimation.INFINITE);
		animSet.addAnimation(alpha);
		powerView.startAnimation(animSet);
	}

	@Override
	public ArrayList<CellPosition> actionBeforeBurst(
			ImageView[][] blanksArray, AnimalView[][] animalViews,
			GameLayout gameLayout, long burstTimeLimit) {

		AnimalView animalView = getAnimalView();
		ArrayList<CellPosition> iJList = new ArrayList<CellPosition>();

		// The grid size is taken from blanksArray, so each row must be at least as long as row 0.
		for (int i = 0; i < blanksArray.length; i++) {
			for (int j = 0; j < blanksArray[0].length; j++) {
				// Matching uses the face's equals against this power's own tile, so the tile's own
				// cell is included.
				if (animalViews[i][j].getAnimalFace().equals(
						animalView.getAnimalFace())) {
					blanksArray[i][j].setVisibility(View.VISIBLE);
					iJList.add(new CellPosition(i, j));
				}
			}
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
		newAnimalList.addAll(firstAnimalRef);

		int ii = firstAnimal.getI();
		int jj = firstAnimal.getJ();

		for (int i = 0; i < animalViews.length; i++) {
			for (int j = 0; j < animalViews[0].length; j++) {
				// The own cell is skipped in the scan and appended at the end unless the incoming
				// list or a chained power has claimed it.
				if (i == ii && j == jj)
					continue;
				// Compares against firstAnimal's face. Example: three other tiles share the face
				// and none is claimed or powered; they are added in scan order and firstAnimal is
				// appended, returning 4.
				if (animalViews[i][j].getAnimalFace().equals(
						firstAnimal.getAnimalFace())) {
					if (!newAnimalList.contains(animalViews[i][j])) {

						powerViewList.add(animalViews[i][j]);
						newAnimalList.add(animalViews[i][j]);
						if (animalViews[i][j].getPower() != null) {
							ArrayList<AnimalView> chained = animalViews[i][j].getPower()
									.getViewsOnPowerDetection(animalViews,
											newAnimalList, animalViews[i][j]);
							powerViewList.addAll(chained);
							newAnimalList.addAll(chained);
						}
					}
				}
			}
		}
		if (!newAnimalList.contains(firstAnimal)) {
			powerViewList.add(firstAnimal);
		}

		return powerViewList;

	}
}
