package com.meldenex.candycrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.powers.PowerOfFive;
import com.meldenex.candycrack.powers.PowerOfFour;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.List;

import mivevan.AnimalFaces2;
import mivevan.GameLayoutUpdater;
import mivevan.PowerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** G3: swaps, lines, powers and the board cycle on ActivityGame's board. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * Host.start with frames paced by the looper's clock. Unpaused, Robolectric runs each frame at
	 * once and moves the clock on, so a power's never-ending overlay animation (an AnimationSet
	 * with an infinitely repeating child) keeps the main looper busy for ever. Paced, the window
	 * attaches at the first frame, so focus is given after it. Robolectric resets this after each
	 * test.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ShadowChoreographer.setPaused(true);
		Host.media();
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Only screens started here go into SHOWN; closeAll does not take down screens from
		// Host.start.
		SHOWN.add(controller);
		View decor = controller.get().getWindow().getDecorView();
		// Frames are paced, so the window attaches only once the looper reaches the first frame.
		assertTrue(Host.until(decor::isAttachedToWindow, 5000));
		return controller.windowFocusChanged(true).get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/**
	 * This list is static, so it outlives each test; closeAll empties it afterwards.
	 */
	static final List<ActivityController<?>> SHOWN = new ArrayList<>();

	/** Takes down every screen the test started, so that no game clock runs on into a later test. */
	static void closeAll() {
		SHOWN.forEach(controller -> controller.pause().stop().destroy());
		SHOWN.clear();
	}

	@After
	public void close() {
		closeAll();
	}

	/** No line anywhere; (0,3) left makes a line of three in row 0, (7,3) right makes none. */
	static final String[] LINE_OF_THREE = { "0010234", "1234123", "2341234", "3412341", "4123412", "1234123",
			"2341234", "3412341", "4123412" };

	/** The screen's board, once it is built and laid out. */
	static GameLayout board(Activity screen) {
		GameLayout board = screen.findViewById(R.id.game_layout);
		// Drags need laid-out cells, and the first cell's height stands for the whole board's
		// layout.
		assertTrue(Host.until(() -> board.animals != null && board.animals[0][0].getHeight() > 0, 5000));
		return board;
	}

	/** Faces by digit (index into AnimalFaces2.faces), one string a row from the top. */
	static void fill(GameLayout board, String... rows) {
		// Only the row count is checked; each string's length sets how many cells of its row get a
		// face.
		assertEquals(board.getRowCount(), rows.length);
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length(); j++) {
				// Each char must be a digit from 0 up to one less than the length of faces;
				// anything else falls outside the table.
				board.animals[i][j].setAnimalFace(AnimalFaces2.faces[rows[i].charAt(j) - '0']);
			}
		}
	}

	static void swap(GameLayout board, int i, int j, int di, int dj) {
		// The drag is 16 pixels per step; dj moves along x and di along y, so (0, -1) drags left.
		Host.drag(board, board.animals[i][j], 16 * dj, 16 * di);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A touch off the grid: the board reports it handled only while it takes input. */
	static boolean takesInput(GameLayout board) {
		long t = SystemClock.uptimeMillis();
		// The event lands on the board's top-left corner at (0, 0); the return value of
		// dispatchTouchEvent is the answer.
		return board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The board's cycle is over: input is back, or the level ended and the next screen is asked for. */
	static boolean settled(GameLayout board) {
		// Peek leaves the intent on the queue, so a later next() still finds it.
		return takesInput(board) || shadowOf((Activity) board.getContext()).peekNextStartedActivityForResult() != null;
	}

	static boolean full(GameLayout board) {
		for (AnimalView[] row : board.animals) {
			for (AnimalView cell : row) {
				if (cell == null) {
					return false;
				}
			}
		}
		return true;
	}

	static boolean gone(List<? extends View> views) {
		for (View view : views) {
			if (view.getParent() != null) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void swapWithoutLineGoesBackThenLineOfThreeScoresDropsAndRefills() {
		ActivityGame game = start(ActivityGame.class);
		GameLayout board = board(game);
		fill(board, LINE_OF_THREE);
		int children = board.getChildCount();
		AnimalView a = board.animals[7][3];
		AnimalView b = board.animals[7][4];

		swap(board, 7, 3, 0, 1);
		// The swap shows at once; with no line, it goes back within five seconds.
		assertSame(b, board.animals[7][3]);
		assertTrue(Host.until(() -> board.animals[7][3] == a, 5000));
		assertSame(b, board.animals[7][4]);
		assertEquals("0/300 ", text(game, R.id.targetText));

		// These are the three face-0 views that will form the line: the moved cell joins (0,0) and
		// (0,1).
		List<AnimalView> line = List.of(board.animals[0][0], board.animals[0][1], board.animals[0][3]);
		swap(board, 0, 3, 0, -1);
		assertTrue(Host.until(() -> !text(game, R.id.targetText).equals("0/300 "), 5000));
		// 45 is three candies at 10 each plus a bonus of 5 each.
		assertEquals("45/300 ", text(game, R.id.targetText));
		// The child count is unchanged because every cleared view was replaced by exactly one new
		// view.
		assertTrue(Host.until(() -> gone(line) && full(board) && board.getChildCount() == children, 15000));
		for (int j = 0; j < 3; j++) {
			assertSame(board, board.animals[0][j].getParent());
		}
		// This waits out the cycle, so no cascade is still running at teardown.
		assertTrue(Host.until(() -> settled(board), 15000));
	}

	@Test
	public void candyBarKeepsItsPictureWhenUpdatedBeforeLayout() {
		Host.media();
		// The screen is only created, never resumed or laid out, so the update runs before the
		// board has a size.
		ActivityController<ActivityGame> created = Robolectric.buildActivity(ActivityGame.class).create();
		ActivityGame game = created.get();
		int height = ActivityGame.getDefaultBitmap(game).getHeight();
		new GameLayoutUpdater(game).run();
		assertEquals(height, ActivityGame.getDefaultBitmap(game).getHeight());
		// This screen is not in SHOWN, so it is destroyed here.
		created.destroy();
	}

	@Test
	public void fourInALineLeavesPowerOfFourAndFiveLeavesPowerOfFive() {
		// Row 0 "0010234" gives four with (1,2) moved up, "0010034" five.
		for (String row0 : List.of("0010234", "0010034")) {
			ActivityGame game = start(ActivityGame.class);
			GameLayout board = board(game);
			fill(board, row0, "1204123", "2341234", "3412341", "4123412", "1234123", "2341234", "3412341", "4123412");
			List<AnimalView> line = new ArrayList<>();
			for (int j = 0; j < 7; j++) {
				if (row0.charAt(j) == '0') {
					line.add(board.animals[0][j]);
				}
			}
			// The moved cell is part of the line too; the power then appears at (0,2) as a new
			// view with face 0.
			line.add(board.animals[1][2]);
			swap(board, 1, 2, -1, 0);
			assertTrue(Host.until(() -> gone(line), 15000));
			AnimalView power = board.animals[0][2];
			assertEquals(AnimalFaces2.faces[0], power.getAnimalFace());
			assertSame(board, power.getParent());
			assertEquals(row0.equals("0010234") ? PowerOfFour.class : PowerOfFive.class, power.getPower().getClass());
			assertTrue(Host.until(() -> settled(board), 15000));
		}
	}

	@Test
	public void tappedPowerOfUniquenessClearsEveryFaceLikeIt() {
		ActivityGame game = start(ActivityGame.class);
		GameLayout board = board(game);
		fill(board, "0102030", "1234123", "2341234", "3412341", "4120412", "1234123", "2341234", "3412341", "4123412");
		AnimalView tapped = board.animals[0][0];
		tapped.setPower(PowerFactory.createPower(tapped, 3, game));
		View overlay = tapped.getPower().getPowerView();
		assertSame(board, overlay.getParent());
		List<AnimalView> like = new ArrayList<>();
		List<AnimalView> others = new ArrayList<>();
		for (AnimalView[] row : board.animals) {
			for (AnimalView cell : row) {
				(cell.getAnimalFace().equals(tapped.getAnimalFace()) ? like : others).add(cell);
			}
		}
		// Face 0 appears four times in row 0 and once in row 4.
		assertEquals(5, like.size());

		Host.tap(board, tapped);
		assertTrue(Host.until(() -> !text(game, R.id.targetText).equals("0/300 "), 5000));
		// The five cells the power clears give 150.
		assertEquals("150/300 ", text(game, R.id.targetText));
		assertTrue(Host.until(() -> gone(like), 15000));
		assertNull(overlay.getParent());
		// Only the matching faces go; every other view stays on the board.
		assertTrue(others.stream().allMatch(v -> v.getParent() == board) && full(board));
		assertTrue(Host.until(() -> settled(board), 15000));
	}
}
