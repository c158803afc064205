/*
 * Holds one stored score's name, score and level; ScoreStorage serializes lists of these, so
 * changing serialVersionUID makes an existing scores file unreadable and it loads as empty.
 */
package com.meldenex.candycrack.utils;

import java.io.Serializable;

/**
 * One high-score entry.
 */
public class Player implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty rather than null until setName is called.
	 */
	private String name = "";
	private int score;
	private int level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
