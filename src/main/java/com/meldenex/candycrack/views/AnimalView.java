package com.meldenex.candycrack.views;

import android.content.Context;
import android.widget.ImageView;

import com.meldenex.candycrack.powers.Power;
import com.meldenex.candycrack.utils.AnimalFaces;

import mivevan.BitmapCache;

/**
 * One cell of the board: knows its row i and column j, its face pair and its power. Views compare
 * by identity, so two views with the same face stay distinct.
 */
public class AnimalView extends ImageView {

	private int i;
	private int j;
	private AnimalFaces animalFace;
	private Power power;

	public AnimalView(Context context) {
		super(context);
	}

	public int getI() {
		return i;
	}

	public int getJ() {
		return j;
	}

	/**
	 * Must be updated whenever the view moves in the grid; burst and removal look up its cell by
	 * these.
	 */
	public void setIJ(int i, int j) {
		this.i = i;
		this.j = j;
	}

	public AnimalFaces getAnimalFace() {
		return animalFace;
	}

	/**
	 * Shows the normal face; a power shows the other face itself.
	 */
	public void setAnimalFace(AnimalFaces animalFace) {
		this.animalFace = animalFace;
		// The face must not be null, as its normal id is read at once.
		setImageBitmap(BitmapCache.getBitmap(animalFace.getNormalFaceId(), getResources()));
	}

	public Power getPower() {
		return power;
	}

	public void setPower(Power power) {
		this.power = power;
	}
}
