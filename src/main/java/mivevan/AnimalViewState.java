package mivevan;

import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;

/**
 * Holds the matched views, their score and the powered views among the hits; the bonus list can't
 * be replaced after construction.
 */
public class AnimalViewState {

	private ArrayList<AnimalView> matches;
	private ArrayList<AnimalView> bonusAnimals;
	private int score;
	
	public AnimalViewState(ArrayList<AnimalView> inMatches, int inScore, ArrayList<AnimalView> inBonusAnimals) {
		matches = inMatches;
		score = inScore;
		bonusAnimals = inBonusAnimals;
	}

	public int getScore() {
		return score;
	}

	public ArrayList<AnimalView> getBonusAnimals() {
		return bonusAnimals;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setMatches(ArrayList<AnimalView> matches) {
		this.matches = matches;
	}

	public ArrayList<AnimalView> getMatches() {
		return matches;
	}
}
