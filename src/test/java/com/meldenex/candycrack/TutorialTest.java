/*
 * Plays the tutorial game screen on its ExtendedGameLayout, using board, swap, settled and text
 * from PlayTest and next and closed from LevelEndTest. Each tutorial step shows a TextView hint on
 * the board. The hinted swap hides the hint, reaches the level's target score and opens
 * ActivityLevelUp; that screen's answer leads to the next step. Swaps on other cells or in another
 * direction change nothing. After each test, every screen recorded in PlayTest.SHOWN is closed,
 * including a screen a test adds there itself.
 */
package com.meldenex.candycrack;

import static com.meldenex.candycrack.LevelEndTest.closed;
import static com.meldenex.candycrack.LevelEndTest.next;
import static com.meldenex.candycrack.PlayTest.board;
import static com.meldenex.candycrack.PlayTest.settled;
import static com.meldenex.candycrack.PlayTest.start;
import static com.meldenex.candycrack.PlayTest.swap;
import static com.meldenex.candycrack.PlayTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldenex.candycrack.layout.ExtendedGameLayout;
import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** G11: the tutorial ActivityGamePlay on its ExtendedGameLayout. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@After
	public void close() {
		// Runs after every test, whether it passed or failed, so screens left open by one test are
		// handed to PlayTest.closeAll before the next test starts.
		PlayTest.closeAll();
	}

	/**
	 * Returns the first TextView child of the board as the hint; a board without one fails the
	 * test with an AssertionError rather than returning null.
	 */
	static View hint(GameLayout board) {
		for (int i = 0; i < board.getChildCount(); i++) {
			if (board.getChildAt(i) instanceof TextView) {
				return board.getChildAt(i);
			}
		}
		throw new AssertionError("no hint");
	}

	@Test
	public void threeHintedSwapsEachReachTheTargetAndTheLastClosesTheTutorialWithTen() {
		ActivityGamePlay play = start(ActivityGamePlay.class);
		GameLayout board = board(play);
		assertTrue(board instanceof ExtendedGameLayout);
		// Step 1: (2,0) down; step 2: (2,0) right; step 3: (0,1) left.
		int[][] swaps = { { 2, 0, 1, 0 }, { 2, 0, 0, 1 }, { 0, 1, 0, -1 } };
		String[] words = { "Good Going", "Good Going", "Lets Start" };
		// s[0] and s[1] pick the cell and s[2] and s[3] the direction, as in step 1's {2, 0, 1,
		// 0}, "(2,0) down"; steps 0, 1 and 2 must show levels 1, 2 and 3.
		for (int step = 0; step < 3; step++) {
			board(play);
			View hint = hint(board);
			assertEquals(View.VISIBLE, hint.getVisibility());
			assertEquals(step + 1, ActivityGamePlay.getLevel(play).getLevelNumber());
			int[] s = swaps[step];
			swap(board, s[0], s[1], s[2], s[3]);
			// The hint hides only after the swap has been played out, so the test polls for up to
			// 5 s.
			assertTrue(Host.until(() -> hint.getVisibility() != View.VISIBLE, 5000));

			Intent levelUp = next(play, ActivityLevelUp.class);
			// The score text reads "points/target" with a trailing space, as in "0/45 "; trimming
			// first means the split gives two whole numbers, and the first must be at least the
			// second.
			String[] score = text(play, R.id.score).trim().split("/");
			assertTrue(Integer.parseInt(score[0]) >= Integer.parseInt(score[1]));
			ActivityLevelUp shown = closed(ActivityLevelUp.class, levelUp, 0);
			assertEquals(words[step], text(shown, R.id.firstWord) + " " + text(shown, R.id.secondWord));
			// Each level-up screen answers with code 4, which is passed back to the tutorial to
			// start the next step.
			assertEquals(4, shadowOf(shown).getResultCode());
			Host.answer(play, levelUp, shown);
		}
		// After the third step, the tutorial finishes with result code 10.
		assertTrue(play.isFinishing());
		assertEquals(10, shadowOf(play).getResultCode());
	}

	@Test
	public void aTutorialMadeAnewKeepsItsLevelScore() {
		ActivityGamePlay play = start(ActivityGamePlay.class);
		GameLayout board = board(play);
		swap(board, 2, 0, 1, 0);
		// Waits up to 15 s for the board to settle, so that the score read next includes the whole
		// swap.
		assertTrue(Host.until(() -> settled(board), 15000));
		String score = text(play, R.id.score);
		assertFalse(score.startsWith("0/"));
		// Its saved state restores a new screen, as after the process was ended in the background.
		Bundle saved = new Bundle();
		// The first controller in SHOWN is the screen that start opened; its saved Bundle builds a
		// fresh screen, as happens when a process is recreated.
		PlayTest.SHOWN.get(0).saveInstanceState(saved);
		ActivityController<ActivityGamePlay> again = Robolectric.buildActivity(ActivityGamePlay.class).setup(saved);
		// Added to SHOWN so that the After hook closes the rebuilt screen too.
		PlayTest.SHOWN.add(again);
		assertEquals(score, text(again.get(), R.id.score));
	}

	@Test
	public void touchesOutsideTheHintedCellsOrDirectionDoNothing() {
		ActivityGamePlay play = start(ActivityGamePlay.class);
		GameLayout board = board(play);
		AnimalView[] before = { board.animals[0][0], board.animals[1][0], board.animals[2][0], board.animals[3][0],
				board.animals[4][3], board.animals[4][4] };
		// Three swaps off the hint: (0,0) down and (4,3) right touch cells other than the hinted
		// one, and (2,0) up goes the wrong way, since step 1 wants (2,0) down.
		swap(board, 0, 0, 1, 0);
		swap(board, 4, 3, 0, 1);
		swap(board, 2, 0, -1, 0);
		AnimalView[] after = { board.animals[0][0], board.animals[1][0], board.animals[2][0], board.animals[3][0],
				board.animals[4][3], board.animals[4][4] };
		// The same view objects must sit at each touched cell, so no animal was moved.
		assertArrayEquals(before, after);
		assertEquals("0/45 ", text(play, R.id.score));
		assertEquals(View.VISIBLE, hint(board).getVisibility());
	}
}
