package mivevan;

import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;

/**
 * Holds two AnimalView lists and an index; the second list can't be replaced after construction.
 */
public class AnimalViewState {

	private ArrayList<AnimalView> firstList;
	private ArrayList<AnimalView> secondList;
	private int index;
	
	public AnimalViewState(ArrayList<AnimalView> inFirstList, int inIndex, ArrayList<AnimalView> inSecondList) {
		firstList = inFirstList;
		index = inIndex;
		secondList = inSecondList;
	}

	public int getIndex() {
		return index;
	}

	public ArrayList<AnimalView> getSecondList() {
		return secondList;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setFirstList(ArrayList<AnimalView> firstList) {
		this.firstList = firstList;
	}

	public ArrayList<AnimalView> getFirstList() {
		return firstList;
	}
}
