/*
 * Tests of how ActivityGame ends a level and counts lives, run under Robolectric with the helpers
 * of PlayTest and Host. Each test starts the game, forces an outcome by setting faces, powers or
 * the elapsed time, and waits for the game to start its next screen for a result. It then starts
 * that screen itself, closes it, and hands the result code back with Host.answer or feeds the code
 * straight in with receiveResult. The screens answer 4 for level up, 8 for time up, and 3, 7 or 1
 * from the score card.
 */
package com.meldenex.candycrack;

import static com.meldenex.candycrack.PlayTest.board;
import static com.meldenex.candycrack.PlayTest.fill;
import static com.meldenex.candycrack.PlayTest.full;
import static com.meldenex.candycrack.PlayTest.gone;
import static com.meldenex.candycrack.PlayTest.start;
import static com.meldenex.candycrack.PlayTest.takesInput;
import static com.meldenex.candycrack.PlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mivevan.BitmapCache;
import mivevan.LevelTable;
import mivevan.PowerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G4 level end and G5 lives, from ActivityGame. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {

	@After
	public void close() {
		// PlayTest keeps the one list of started screens, so this tears down the screens that
		// PlayTest.start opened in these tests too.
		PlayTest.closeAll();
	}

	/** The next screen the activity starts for a result, waited for. */
	static Intent next(Activity activity, Class<? extends Activity> screen) {
		// A one-slot array lets the lambda keep the intent once it is found, because Host.started
		// takes it off Robolectric's queue and a second call would not return it again.
		Intent[] started = { null };
		// A level ends through the game's timer threads and cascades, so the wait runs in real
		// time, up to a minute.
		assertTrue(Host.until(() -> started[0] != null || (started[0] = Host.started(activity)) != null, 60000));
		// The screen is checked by its class name, so an intent for the wrong screen fails here
		// rather than later.
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Starts the screen from the intent, clicks the button (0: none) and waits for it to close. */
	static <T extends Activity> T closed(Class<T> screen, Intent intent, int button) {
		T shown = start(screen, intent);
		// With 0 no button is clicked; the level-up and time-up screens are passed 0 and are still
		// expected to finish within the wait.
		if (button != 0) {
			shown.findViewById(button).performClick();
		}
		assertTrue(Host.until(shown::isFinishing, 10000));
		return shown;
	}

	static Bitmap heart(Activity game, int index) {
		// The heart is the index-th child of the life row, and its bitmap is returned so that
		// tests can compare it by identity with BitmapCache's lost-life bitmap.
		ImageView heart = (ImageView) ((ViewGroup) game.findViewById(R.id.lifeLayout)).getChildAt(index);
		return ((BitmapDrawable) heart.getDrawable()).getBitmap();
	}

	@Test
	public void targetReachedLevelUpAnswersFourAndNextLevelsStartOnNewBoards() {
		ActivityGame game = start(ActivityGame.class);
		GameLayout board = board(game);
		// 21 of one face, none in a line: cleared by one tap they reach level 1's 300.
		fill(board, "0102030", "2030401", "0401020", "3010204", "0203040", "4030102", "1234123", "2341234", "3412341");
		AnimalView tapped = board.animals[0][0];
		// Type 3 is the power that clears every face like its own, so one tap clears all 21 zeros
		// on this board.
		tapped.setPower(PowerFactory.createPower(tapped, 3, game));
		AnimalView left = board.animals[8][6];
		// A type 1 power left on the board; the test checks it is taken off the board when the
		// level ends.
		left.setPower(PowerFactory.createPower(left, 1, game));
		Host.tap(board, tapped);

		Intent levelUp = next(game, ActivityLevelUp.class);
		assertTrue(Integer.parseInt(text(game, R.id.targetText).split("/")[0]) >= 300);
		// Once the level is won the game's timer is cleared.
		assertNull(ActivityGame.getTimer(game));
		assertNull(left.getParent());
		List<AnimalView> level1 = new ArrayList<>();
		// The level 1 cells are collected before the next level so the test can check that every
		// one of them leaves the board.
		Arrays.stream(board.animals).forEach(row -> level1.addAll(Arrays.asList(row)));
		ActivityLevelUp shown = closed(ActivityLevelUp.class, levelUp, 0);
		assertEquals(4, shadowOf(shown).getResultCode());
		Host.answer(game, levelUp, shown);
		// Level 2 starts from zero with a target of 450; the text ends with a space.
		assertEquals("0/450 ", text(game, R.id.targetText));
		assertTrue(gone(level1) && full(board) && takesInput(board));

		// Past the table the last level comes back, its target 2000 higher a level.
		for (int number = 3; number <= 12; number++) {
			AnimalView[][] before = board.animals;
			// The level-up answer is fed straight in without showing the screen, once for each
			// level from 3 to 12.
			shadowOf(game).receiveResult(levelUp, 4, null);
			// Past level 10 the target grows by 2000 a level: level 11 gives 2500 + 2000 × 1 =
			// 4500, and level 12 gives 6500.
			int target = number <= 10 ? LevelTable.levels[number - 1].getTargetScore() : 2500 + 2000 * (number - 10);
			assertEquals("0/" + target + " ", text(game, R.id.targetText));
			assertNotSame(before, board.animals);
		}
		assertEquals(12, ActivityGame.getLevel(game).getLevelNumber());
		// Level 12 keeps the time limit of the table's last entry, at index 9.
		assertEquals(LevelTable.levels[9].getTimeLimit(), ActivityGame.getLevel(game).getTimeLimit());
	}

	@Test
	public void timeUpAnswersEightAndBelowTargetTheRoundEndsInTheScoreCard() {
		ActivityGame game = start(ActivityGame.class);
		GameLayout board = board(game);
		// This board has no line, so the score stays below level 1's target of 300.
		fill(board, PlayTest.LINE_OF_THREE);
		AnimalView left = board.animals[8][6];
		left.setPower(PowerFactory.createPower(left, 1, game));
		// The elapsed time is moved to 59 so that the running timer soon reaches time up without
		// the test waiting a whole round.
		ActivityGame.setElapsedTime(game, 59);
		Intent timeUp = next(game, ActivityTimeUp.class);
		ActivityTimeUp shown = closed(ActivityTimeUp.class, timeUp, 0);
		assertEquals(8, shadowOf(shown).getResultCode());
		Host.answer(game, timeUp, shown);

		// With the points below target, the time-up answer leads to the score card instead of the
		// level-up screen.
		Intent card = next(game, ActivityScoreCard.class);
		assertNull(left.getParent());
		String points = text(game, R.id.targetText).split("/")[0];
		assertEquals(points, String.valueOf(card.getIntExtra("level_score_key", -1)));
		assertTrue(Integer.parseInt(points) < 300);
		assertEquals(300, card.getIntExtra("target_score_key", -1));
		// All three lives are still there; a life is only taken once the score card is confirmed.
		assertEquals(3, card.getIntExtra("life_remaining_key", -1));
	}

	@Test
	public void scoreCardOkTakesALifeAndReplaysWithoutThePointsOrOpensGameOverAndMainMenuCloses() {
		ActivityGame game = start(ActivityGame.class);
		GameLayout board = board(game);
		fill(board, PlayTest.LINE_OF_THREE);
		// Moving (0,3) left makes the line of three in row 0, giving points to carry into the
		// score card.
		PlayTest.swap(board, 0, 3, 0, -1);
		assertTrue(Host.until(() -> !text(game, R.id.targetText).startsWith("0/"), 5000));
		assertTrue(Host.until(() -> takesInput(board), 15000));
		String points = text(game, R.id.targetText).split("/")[0];
		// The round ends below target (the time-up screen's answer is G4's).
		ActivityGame.setElapsedTime(game, 60);
		shadowOf(game).receiveResult(next(game, ActivityTimeUp.class), 8, null);
		Intent card = next(game, ActivityScoreCard.class);
		assertEquals(points, String.valueOf(card.getIntExtra("level_score_key", -1)));
		Bitmap lost = BitmapCache.getBitmap(R.drawable.lost_life, game.getResources());
		// The third heart is still full while the card is showing.
		assertNotSame(lost, heart(game, 2));

		ActivityScoreCard shown = closed(ActivityScoreCard.class, card, R.id.activity_score_card_ok_button);
		assertEquals(3, shadowOf(shown).getResultCode());
		// After OK the third heart shows the lost-life bitmap while the second stays full.
		assertSame(lost, heart(game, 2));
		assertNotSame(lost, heart(game, 1));
		Host.answer(game, card, shown);
		// With lives left, the game replays level 1 from zero points.
		assertEquals("0/300 ", text(game, R.id.targetText));
		assertEquals("0 ", text(game, R.id.scoreText));
		assertTrue(takesInput(board));

		// A copy of the card with no lives left, so OK answers 7 and the game opens game over
		// instead of replaying.
		shown = closed(ActivityScoreCard.class, new Intent(card).putExtra("life_remaining_key", 0),
				R.id.activity_score_card_ok_button);
		assertEquals(7, shadowOf(shown).getResultCode());
		Host.answer(game, card, shown);
		assertEquals(0, next(game, ActivityGameOver.class).getIntExtra("total_score_key", -1));

		// The main-menu button answers 1, which makes the game finish.
		shown = closed(ActivityScoreCard.class, card, R.id.activity_score_card_main_menu_button);
		assertEquals(1, shadowOf(shown).getResultCode());
		Host.answer(game, card, shown);
		assertTrue(game.isFinishing());
	}
}
