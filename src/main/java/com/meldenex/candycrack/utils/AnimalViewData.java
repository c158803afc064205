package com.meldenex.candycrack.utils;

import android.content.Context;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.powers.PowerOfUniqueness;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.PowerFactory;

import java.io.Serializable;

/**
 * The stored form of one cell: its face and the PowerFactory type of its power, 0 for none.
 */
public class AnimalViewData implements Serializable {
	private static final long serialVersionUID = 1L;

	private AnimalFaces face;
	private int powerType;

	public static AnimalViewData[][] getAnimalViewDataToSave(AnimalView[][] animals) {
		if (animals == null) {
			return null;
		}
		// The board is taken as rectangular: every row gets row 0's length, and a board with no
		// rows throws here.
		AnimalViewData[][] data = new AnimalViewData[animals.length][animals[0].length];
		for (int i = 0; i < animals.length; i++) {
			for (int j = 0; j < animals[0].length; j++) {
				if (animals[i][j] != null) {
					// powerType keeps its default 0 when the cell has no power, which restores as
					// no power.
					data[i][j] = new AnimalViewData();
					data[i][j].face = animals[i][j].getAnimalFace();
					// Tested before getPowerType so the stored 3 rebuilds a PowerOfUniqueness
					// through PowerFactory.
					if (animals[i][j].getPower() instanceof PowerOfUniqueness) {
						// PowerOfUniqueness reports the same type as PowerOfFive.
						data[i][j].powerType = 3;
					} else if (animals[i][j].getPower() != null) {
						data[i][j].powerType = animals[i][j].getPower().getPowerType();
					}
				}
			}
		}
		return data;
	}

	/**
	 * Builds a view for every stored cell and adds it to the layout before its power, because the
	 * powers put their overlay into the view's parent.
	 */
	public static AnimalView[][] getAndAddAnimalViewFromObjects(Context context, AnimalViewData[][] data,
			GameLayout layout) {
		if (data == null) {
			return null;
		}
		// Empty stored cells stay null here too, so the gaps come back where they were.
		AnimalView[][] animals = new AnimalView[data.length][data[0].length];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[0].length; j++) {
				if (data[i][j] != null) {
					animals[i][j] = new AnimalView(context);
					animals[i][j].setIJ(i, j);
					animals[i][j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					animals[i][j].setAnimalFace(data[i][j].face);
					layout.addView(animals[i][j]);
					// 0 means no power; PowerFactory also gives null for any type it does not
					// know.
					if (data[i][j].powerType != 0) {
						animals[i][j].setPower(PowerFactory.createPower(animals[i][j], data[i][j].powerType, context));
					}
				}
			}
		}
		return animals;
	}
}
