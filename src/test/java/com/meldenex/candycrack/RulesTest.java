/*
 * Rule tests that call CascadeResolver, the powers from PowerFactory, LevelConfig, PrefsHelper and
 * AnimalViewData directly on hand-built grids, with no game running. Grids are built from digit
 * strings of face indexes, and the results are turned into sorted "ij" strings so that the
 * expected cells read as text. Every view is given a single GameLayout that is never shown; powers
 * and restored views attach to it. Scores use level 1's rates, so a line of three scores 3 × 10 +
 * 3 × 5 = 45.
 */
package com.meldenex.candycrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.powers.Power;
import com.meldenex.candycrack.powers.PowerOfFive;
import com.meldenex.candycrack.utils.AnimalViewData;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import mivevan.AnimalFaces2;
import mivevan.AnimalViewState;
import mivevan.CascadeResolver;
import mivevan.LevelConfig;
import mivevan.LevelTable;
import mivevan.PowerFactory;
import mivevan.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The rules under G3, G4 and G7: lines, powers, scores and the stored board. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The application context Robolectric provides; it is used for views, powers and stored
	 * preferences.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This layout is never shown; it is only the parent that power overlays and restored views are
	 * added to.
	 */
	private final GameLayout root = new GameLayout(context);
	/** Level 1: ten a candy, a bonus of five a candy. */
	private final LevelConfig level = LevelTable.levels[0];

	/**
	 * This runs before each test, so no power made here keeps the looper busy.
	 */
	@Before
	public void framesWithTheClock() {
		// Powers' overlays animate for ever; see PlayTest.start.
		ShadowChoreographer.setPaused(true);
	}

	/** Views by digit (face index), one string a row. */
	private AnimalView[][] grid(String... rows) {
		// Both sizes come from the first row, so every string must be as long as that row.
		AnimalView[][] grid = new AnimalView[rows.length][rows[0].length()];
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[0].length(); j++) {
				grid[i][j] = new AnimalView(context);
				// Each view is given its grid position, which cells() reads back.
				grid[i][j].setIJ(i, j);
				// The digit minus '0' is the index into AnimalFaces2.faces, so faces 0 to 9 can be
				// written.
				grid[i][j].setAnimalFace(AnimalFaces2.faces[rows[i].charAt(j) - '0']);
			}
		}
		return grid;
	}

	private static String cells(Collection<AnimalView> views) {
		// A TreeSet sorts the "ij" keys and drops repeats, so the order of the results does not
		// matter; single digits keep the keys right only for grids of up to ten rows and columns.
		TreeSet<String> cells = new TreeSet<>();
		views.forEach(v -> cells.add(v.getI() + "" + v.getJ()));
		return String.join(" ", cells);
	}

	/** The cells of a power's hits, each of which it must list once. */
	private static String once(List<AnimalView> views) {
		// A set the size of the list proves no view is listed twice, which cells() alone would
		// hide.
		assertEquals(new HashSet<>(views).size(), views.size());
		return cells(views);
	}

	private static String sorted(String cells) {
		// This re-sorts a joined string and drops repeats, so a power's own cell can be merged
		// with its hits.
		return String.join(" ", new TreeSet<>(List.of(cells.split(" "))));
	}

	private static String shown(ImageView[][] blanks) {
		TreeSet<String> cells = new TreeSet<>();
		for (int i = 0; i < blanks.length; i++) {
			for (int j = 0; j < blanks[0].length; j++) {
				// Only visible blanks count, and all of them start invisible, so the result is
				// exactly the cells a power revealed.
				if (blanks[i][j].getVisibility() == View.VISIBLE) {
					cells.add(i + "" + j);
				}
			}
		}
		return String.join(" ", cells);
	}

	private ImageView[][] blanks(int rows, int cols) {
		ImageView[][] blanks = new ImageView[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				blanks[i][j] = new ImageView(context);
				blanks[i][j].setVisibility(View.INVISIBLE);
			}
		}
		return blanks;
	}

	@Test
	public void linesInRowsColumnsAndJoinedLAndTShapesScoreAndFiveLeavesAPower() {
		AnimalView[][] row = grid("12341", "00023", "34123");
		// The three zeros in row 1 are resolved from the middle cell, (1,1).
		AnimalViewState state = CascadeResolver.resolveAt(root, row, row[1][1], level);
		assertEquals("10 11 12", cells(state.getMatches()));
		assertEquals(45, state.getScore());

		AnimalView[][] column = grid("102", "203", "304", "213");
		state = CascadeResolver.resolveAt(root, column, column[2][1], level);
		assertEquals("01 11 21", cells(state.getMatches()));
		assertEquals(45, state.getScore());

		AnimalView[][] none = grid("0123", "2301");
		// A grid with no line leaves the list of matches empty.
		assertTrue(CascadeResolver.resolveAt(root, none, none[0][0], level).getMatches().isEmpty());

		for (String[] shape : List.of(new String[] { "0001", "1203", "2104", "3412" },
				new String[] { "0001", "1023", "2034", "3412" })) {
			AnimalView[][] joined = grid(shape);
			// The zero in the second row marks the column where the second line meets the top row:
			// column 2 for the L and column 1 for the T.
			int j = shape[1].indexOf('0');
			AnimalView corner = joined[0][j];
			state = CascadeResolver.resolveAt(root, joined, corner, level);
			assertEquals(shape[1].equals("1203") ? "00 01 02 12 22" : "00 01 02 11 21", cells(state.getMatches()));
			// Five cells at 10 each is 50, plus a bonus of 5 each, 25.
			assertEquals(50 + 25, state.getScore());
			// The cell where the lines meet is replaced by a new view that carries a PowerOfFive
			// and keeps the old face.
			assertNotSame(corner, joined[0][j]);
			assertTrue(joined[0][j].getPower() instanceof PowerOfFive);
			assertEquals(corner.getAnimalFace(), joined[0][j].getAnimalFace());
		}
	}

	@Test
	public void theBonusOfACellTwoLinesShareIsTakenBackOnce() {
		AnimalView[][] joined = grid("0001", "1203", "2104", "3412");
		// The two ends of an L, as two swapped cells: two lines of three that share the corner.
		AnimalViewState state = CascadeResolver.resolveAll(root, joined, level,
				new ArrayList<>(List.of(joined[0][0], joined[2][2])));
		assertEquals("00 01 02 12 22", cells(state.getMatches()));
		assertEquals(5, state.getMatches().size());
		// Each line of three scores 45 on its own, and the corner's bonus of 5 is taken back once:
		// 45 + 45 - 5 = 85.
		assertEquals(45 + 45 - 5, state.getScore());
	}

	@Test
	public void hasMatchFindsASingleMoveAndNoneWhereNoMoveIsLeft() {
		// A checkered grid with no move left.
		assertFalse(CascadeResolver.hasMatch(grid("0123", "2301", "0123", "2301")));
		// A gap filled from the side, a pair with its third two along, a pair with its third on a diagonal.
		assertTrue(CascadeResolver.hasMatch(grid("0123", "2301", "0120", "2301")));
		assertTrue(CascadeResolver.hasMatch(grid("0123", "2301", "0123", "0301")));
		assertTrue(CascadeResolver.hasMatch(grid("0123", "2301", "0133", "2301")));
	}

	@Test
	public void eachPowerClearsItsCellsUpToTheBoardEdges() {
		// Each face is (i + j) mod 5 here, so cells on the same anti-diagonal share a face and
		// face 4 lies on i + j = 4.
		AnimalView[][] g = grid("01234", "12340", "23401", "34012", "40123");
		String[] fours = { "22", "00", "02", "44" };
		// A type 1 power hits the up to eight cells around it, clipped at the edges: three at a
		// corner, five at the middle of an edge.
		String[] hit = { "11 12 13 21 23 31 32 33", "01 10 11", "01 03 11 12 13", "33 34 43" };
		for (int k = 0; k < fours.length; k++) {
			AnimalView at = g[fours[k].charAt(0) - '0'][fours[k].charAt(1) - '0'];
			Power four = PowerFactory.createPower(at, 1, context);
			assertEquals(hit[k], cells(four.getViewsOnPowerDetection(g, new ArrayList<>(), at)));
			ImageView[][] blanks = blanks(5, 5);
			four.actionBeforeBurst(blanks, g, root, 0);
			// The power's own cell is shown along with its hits.
			assertEquals(sorted(fours[k] + " " + hit[k]), shown(blanks));
		}

		Power five = PowerFactory.createPower(g[0][4], 2, context);
		// A type 2 power hits its whole row and column, including its own cell, each listed once.
		String rowAndColumn = "00 01 02 03 04 14 24 34 44";
		assertEquals(rowAndColumn, once(five.getViewsOnPowerDetection(g, new ArrayList<>(), g[0][4])));
		ImageView[][] blanks = blanks(5, 5);
		five.actionBeforeBurst(blanks, g, root, 0);
		assertEquals(rowAndColumn, shown(blanks));

		// Face 4 sits on one diagonal.
		Power unique = PowerFactory.createPower(g[4][0], 3, context);
		// A type 3 power hits every cell with its face, here the five on i + j = 4, including
		// itself.
		String alike = "04 13 22 31 40";
		assertEquals(alike, once(unique.getViewsOnPowerDetection(g, new ArrayList<>(), g[4][0])));
		blanks = blanks(5, 5);
		unique.actionBeforeBurst(blanks, g, root, 0);
		assertEquals(alike, shown(blanks));

		// Cells already claimed are left out, and a power among the hits adds its own, each once.
		AnimalView[][] chain = grid("01234", "12340", "23401", "34012", "40123");
		chain[1][1].setPower(PowerFactory.createPower(chain[1][1], 1, context));
		Power first = PowerFactory.createPower(chain[0][0], 1, context);
		assertEquals("00 01 02 11 12 20 21 22",
				once(first.getViewsOnPowerDetection(chain, new ArrayList<>(List.of(chain[1][0])), chain[0][0])));
		chain = grid("01234", "12340", "23401", "34012", "40123");
		chain[2][2].setPower(PowerFactory.createPower(chain[2][2], 1, context));
		unique = PowerFactory.createPower(chain[4][0], 3, context);
		// (2,2) has face 4 and carries a type 1 power, so its eight neighbours are added to the
		// diagonal.
		assertEquals("04 11 12 13 21 22 23 31 32 33 40", once(unique.getViewsOnPowerDetection(chain, new ArrayList<>(), chain[4][0])));
		chain = grid("01234", "12340", "23401", "34012", "40123");
		chain[0][4].setPower(PowerFactory.createPower(chain[0][4], 3, context));
		five = PowerFactory.createPower(chain[0][0], 2, context);
		// The type 3 power at (0,4) adds the face-4 cells 13, 22 and 31; (4,0) lies on both the
		// column and the diagonal and is still listed once.
		assertEquals("00 01 02 03 04 10 13 20 22 30 31 40", once(five.getViewsOnPowerDetection(chain, new ArrayList<>(), chain[0][0])));
	}

	@Test
	public void aLineThroughAPowerAddsItsTypeScoreAndItsCells() {
		AnimalView[][] row = grid("12341", "00023", "34123");
		// The type 1 power at (1,0) sits on the line, so its neighbours join the matches.
		row[1][0].setPower(PowerFactory.createPower(row[1][0], 1, context));
		AnimalViewState state = CascadeResolver.resolveAt(root, row, row[1][1], level);
		assertEquals("00 01 10 11 12 20 21", cells(state.getMatches()));
		// Three candies, a PowerOfFour, and the bonus on the line and the four cells it takes.
		assertEquals(3 * 10 + 50 + 7 * 5, state.getScore());
		// Only the cell with the power is listed as a bonus animal.
		assertEquals(List.of(row[1][0]), state.getBonusAnimals());
		// In level 1 a type 2 power scores 100.
		assertEquals(100, level.powerScore(PowerFactory.createPower(row[0][0], 2, context).getPowerType()));
	}

	@Test
	public void storedBoardComesBackFaceForFaceAndPowerForPowerWithItsGaps() {
		// Nothing is stored before the save in this test.
		assertNull(PrefsHelper.loadGameData(context));
		AnimalView[][] g = grid("0123", "1230", "2301");
		// This gap must come back as a gap.
		g[1][2] = null;
		for (int type = 1; type <= 3; type++) {
			g[2][type].setPower(PowerFactory.createPower(g[2][type], type, context));
		}
		PrefsHelper.saveGameData(context, AnimalViewData.getAnimalViewDataToSave(g));
		// Loading rebuilds the views and adds each one to the given layout.
		AnimalView[][] back = AnimalViewData.getAndAddAnimalViewFromObjects(context, PrefsHelper.loadGameData(context),
				root);
		assertNull(back[1][2]);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				if (g[i][j] != null) {
					assertEquals(g[i][j].getAnimalFace(), back[i][j].getAnimalFace());
					// Each restored view keeps its grid position as well as its face.
					assertEquals(i + "" + j, back[i][j].getI() + "" + back[i][j].getJ());
					assertSame(root, back[i][j].getParent());
					Power was = g[i][j].getPower();
					Power is = back[i][j].getPower();
					assertEquals(was == null ? null : was.getClass(), is == null ? null : is.getClass());
					// Where a restored power has an overlay view, the overlay is attached to the
					// same layout as the cell.
					if (is != null && is.getPowerView() != null) {
						assertSame(root, is.getPowerView().getParent());
					}
				}
			}
		}
	}
}
