/*
 * Tests of pausing and resuming ActivityGame. The pause helper presses back, waits for the pause
 * screen, clicks one of its buttons, hands the answer back to the game and returns the code.
 * Resume answers 5 and keeps the board, restart answers 6 and makes the game finish with 6 as its
 * own result, main menu answers 2 and finishes the game, and save answers 9. A game started with
 * the saved flag must then bring back the level, score, target, lives, elapsed time and every
 * cell's face and power type.
 */
package com.meldenex.candycrack;

import static com.meldenex.candycrack.LevelEndTest.closed;
import static com.meldenex.candycrack.LevelEndTest.heart;
import static com.meldenex.candycrack.LevelEndTest.next;
import static com.meldenex.candycrack.PlayTest.board;
import static com.meldenex.candycrack.PlayTest.start;
import static com.meldenex.candycrack.PlayTest.takesInput;
import static com.meldenex.candycrack.PlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.BitmapCache;
import mivevan.PowerFactory;
import mivevan.ValueChangeNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G6 pause and G7 resume of ActivityGame. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@After
	public void close() {
		// This shares PlayTest's list of started screens, so every game opened here is destroyed
		// after the test.
		PlayTest.closeAll();
	}

	/** Back during play, then the pause screen's button; its answer is handed back to the game. */
	static int pause(ActivityGame game, int button) {
		// Back during play is what asks for the pause screen.
		game.onBackPressed();
		Intent intent = next(game, ActivityPause.class);
		ActivityPause pause = closed(ActivityPause.class, intent, button);
		Host.answer(game, intent, pause);
		// The code is read from the pause screen after its answer has been handed to the game.
		return shadowOf(pause).getResultCode();
	}

	@Test
	public void backOpensPauseWhoseResumeKeepsTheBoardMainMenuClosesAndRestartPassesSixUp() {
		ActivityGame game = start(ActivityGame.class);
		GameLayout board = board(game);
		// The array is kept so that the same-instance check below shows that resume leaves the
		// board alone instead of rebuilding it.
		AnimalView[][] cells = board.animals;
		assertEquals(5, pause(game, R.id.activity_pause_resume_button));
		assertFalse(game.isFinishing());
		assertSame(cells, board.animals);
		assertTrue(takesInput(board));

		assertEquals(6, pause(game, R.id.activity_pause_restart_button));
		assertTrue(game.isFinishing());
		// On restart the game finishes and passes 6 on as its own result.
		assertEquals(6, shadowOf(game).getResultCode());

		// A second game is needed because the first one is already finishing.
		ActivityGame other = start(ActivityGame.class);
		// The board must be ready before back is pressed.
		board(other);
		assertEquals(2, pause(other, R.id.activity_pause_main_menu_button));
		assertTrue(other.isFinishing());
		assertNotEquals(6, shadowOf(other).getResultCode());
	}

	@Test
	public void savedGameReopensWithItsScoreLivesTimeLevelAndBoard() {
		ActivityGame game = start(ActivityGame.class);
		board(game);
		shadowOf(game).callOnActivityResult(0, 4, null); // the level-up answer (G4): level 2
		// The board is fetched again because level 2 may bring a new board.
		GameLayout board = board(game);
		PlayTest.fill(board, PlayTest.LINE_OF_THREE);
		PlayTest.swap(board, 0, 3, 0, -1);
		assertTrue(Host.until(() -> !text(game, R.id.targetText).startsWith("0/"), 5000));
		assertTrue(Host.until(() -> takesInput(board), 15000));
		ValueChangeNotifier.getInstance().notifyValueChanged(1); // as the score card tells a lost life
		// Types 1, 2 and 3 are put on row 8, columns 1 to 3, so that the save has to carry one
		// power of each kind.
		for (int type = 1; type <= 3; type++) {
			AnimalView cell = board.animals[8][type];
			cell.setPower(PowerFactory.createPower(cell, type, game));
		}
		String score = text(game, R.id.scoreText);
		String target = text(game, R.id.targetText);
		// The target shows level 2's 450, which the restored game must show too.
		assertTrue(target.endsWith("/450 "));

		game.onBackPressed();
		// The elapsed time is set while the game is paused, so that the saved time can be checked.
		ActivityGame.setElapsedTime(game, 17);
		Intent intent = next(game, ActivityPause.class);
		ActivityPause pause = closed(ActivityPause.class, intent, R.id.activity_pause_save_button);
		assertEquals(9, shadowOf(pause).getResultCode());
		Host.answer(game, intent, pause);
		assertTrue(game.isFinishing());

		ActivityGame resumed = start(ActivityGame.class, new Intent().putExtra("is_game_saved_key", true));
		int elapsed = ActivityGame.getElapsedTime(resumed);
		// The test accepts 17 or 18 in case the timer counts one more second before the save.
		assertTrue(elapsed == 17 || elapsed == 18);
		assertEquals(2, ActivityGame.getLevel(resumed).getLevelNumber());
		assertEquals(score, text(resumed, R.id.scoreText));
		assertEquals(target, text(resumed, R.id.targetText));
		Bitmap lost = BitmapCache.getBitmap(R.drawable.lost_life, game.getResources());
		// The restored hearts show one life kept and two lost.
		assertNotSame(lost, heart(resumed, 0));
		assertSame(lost, heart(resumed, 1));
		assertSame(lost, heart(resumed, 2));
		GameLayout restored = board(resumed);
		for (int i = 0; i < board.getRowCount(); i++) {
			for (int j = 0; j < board.getColumnCount(); j++) {
				AnimalView was = board.animals[i][j];
				AnimalView is = restored.animals[i][j];
				assertEquals(was.getAnimalFace(), is.getAnimalFace());
				assertEquals(was.getPower() == null ? null : was.getPower().getClass(),
						is.getPower() == null ? null : is.getPower().getClass());
				// Each restored view must be a child of the new game's board, not just present in
				// its array.
				assertSame(restored, is.getParent());
			}
		}
	}
}
