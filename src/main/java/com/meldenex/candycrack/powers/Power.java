/*
 * Abstract base for a special tile effect bound to one AnimalView and an optional overlay
 * ImageView. Subclasses must supply actionBeforeBurst. The other hooks default to doing nothing,
 * returning 0 or returning an empty list, so a subclass overrides only what it uses.
 */
package com.meldenex.candycrack.powers;

import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.CellPosition;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class Power implements Serializable {
	private static final long serialVersionUID = 1L;

	private AnimalView animalView;
	private ImageView powerView;
		
	/**
	 * Leaves both views null until the setters are called.
	 */
	public Power() {}
	
	public Power(AnimalView animalView, ImageView powerView) {
		this.animalView = animalView;
		this.powerView = powerView;
	}
	
	public abstract ArrayList<CellPosition> actionBeforeBurst(ImageView [][]blanksArray, AnimalView[][] animalViews, GameLayout gameLayout, long burstTimeLimit);
	
	public void checkForPowers(AnimalView [][]animalViews, ArrayList<AnimalView> exceptionList){}
	
	public AnimalView getAnimalView() {
		return animalView;
	}
	public int getPowerType(){
		return 0;
	}

	public ImageView getPowerView() {
		return powerView;
	}
	
	/**
	 * Returns a fresh empty list, so a chain that reaches a power without an override claims no
	 * extra cells.
	 */
	public ArrayList<AnimalView> getViewsOnPowerDetection(AnimalView [][]animalViews, ArrayList<AnimalView> firstAnimalRef, AnimalView animalView){
		return new ArrayList<AnimalView>();
	}
	public void playRelatedAnimation(GameLayout gameLayout){}
	public void setAnimalView(AnimalView animalView) {
		this.animalView = animalView;
	}

	public void setPowerView(ImageView powerView) {
		this.powerView = powerView;
	}
}
