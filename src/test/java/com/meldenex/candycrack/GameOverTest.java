/*
 * Robolectric tests for the game-over screen. Each test starts ActivityGameOver through Host with
 * a total score and a level in its intent. It seeds the scores file through
 * ScoreStorage.saveScoreIfTop, then checks the rank text, which fields show, the result codes of
 * submit and menu, what gets stored, and how the name field handles the keyboard. Saved scores
 * stay in the app's file for the rest of a test, so later scores rank against earlier ones.
 */
package com.meldenex.candycrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldenex.candycrack.utils.Player;

import java.util.ArrayList;

import mivevan.GameOverEditorActionListener;
import mivevan.ScoreStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G8 game over: rank, name, submit or menu. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Each score goes through saveScoreIfTop, so only scores that make the ten are kept, each
	 * named P plus its score.
	 */
	private void store(int... scores) {
		for (int score : scores) {
			Player player = new Player();
			player.setName("P" + score);
			player.setScore(score);
			ScoreStorage.saveScoreIfTop(app, player);
		}
	}

	private static ActivityGameOver over(int total, int level) {
		Intent intent = new Intent().putExtra("total_score_key", total).putExtra("level_number_key", level);
		return Host.start(ActivityGameOver.class, intent);
	}

	private static String text(ActivityGameOver over, int id) {
		return ((TextView) over.findViewById(id)).getText().toString();
	}

	@Test
	public void submitStoresTheNamedScoreAnswers6AndCloses() {
		store(300);
		ActivityGameOver over = over(500, 3);
		// 500 against the one stored 300: no stored score is higher or equal, so the rank is 1.
		assertEquals("top ", text(over, R.id.rankText));
		((EditText) over.findViewById(R.id.inputText)).setText(" Ann ");
		over.findViewById(R.id.submitButton).performClick();

		assertEquals(6, shadowOf(over).getResultCode());
		Player best = ScoreStorage.loadScores(app).get(0);
		assertEquals("Ann", best.getName());
		assertEquals(500, best.getScore());
		assertEquals(3, best.getLevel());
		assertTrue(Host.until(over::isFinishing, 10000));
	}

	@Test
	public void rankAmongTheStoredTen() {
		store(900, 700, 500);
		// 800 against 900, 700 and 500: one stored score is higher, so the rank is 2.
		assertEquals("2nd ", text(over(800, 1), R.id.rankText));
		assertEquals("3rd ", text(over(600, 1), R.id.rankText));
		// 500 ties the stored 500, which counts as ahead, giving 1 + 3 = 4.
		assertEquals("4th ", text(over(500, 1), R.id.rankText)); // a tie goes after

		// Ten are now stored with 100 last; a new 100 has ten scores higher or equal, so its rank
		// is 11, past the ten, and gives -1.
		store(400, 300, 250, 200, 150, 120, 100);
		ActivityGameOver out = over(100, 1);
		assertEquals("You can beat high score ", text(out, R.id.messageText));
		assertEquals(View.GONE, out.findViewById(R.id.rankText).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.inputText).getVisibility());
	}

	@Test
	public void menuAnswers1AndStoresOnlyAScoreThatMakesTheTen() {
		// A new 50 ties the stored tenth score and ranks 11, so it is not added and the tenth
		// stays P50.
		store(900, 800, 700, 600, 500, 400, 300, 200, 100, 50);
		ActivityGameOver out = over(50, 2);
		out.findViewById(R.id.menuButton).performClick();
		assertEquals(1, shadowOf(out).getResultCode());
		assertEquals(50, ScoreStorage.loadScores(app).get(9).getScore());
		assertEquals("P50", ScoreStorage.loadScores(app).get(9).getName());
		assertTrue(Host.until(out::isFinishing, 10000));

		// 60 beats only the stored 50 and ranks 10, so the menu button still stores it under the
		// typed name, pushing out the old 50 and leaving ten.
		ActivityGameOver in = over(60, 2);
		((EditText) in.findViewById(R.id.inputText)).setText("Bo");
		in.findViewById(R.id.menuButton).performClick();
		assertEquals(1, shadowOf(in).getResultCode());
		ArrayList<Player> stored = ScoreStorage.loadScores(app);
		assertEquals(10, stored.size());
		assertEquals("Bo", stored.get(9).getName());
		assertEquals(60, stored.get(9).getScore());
		assertTrue(Host.until(in::isFinishing, 10000));
	}

	@Test
	public void doneOnTheNameHidesTheKeyboardAndIsConsumed() {
		ActivityGameOver over = over(500, 3);
		EditText name = over.findViewById(R.id.inputText);
		InputMethodManager keyboard = (InputMethodManager) over.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(name, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		// Done on the name field hides the soft keyboard.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// The listener reports Done as handled and returns false for other actions, here Next.
		GameOverEditorActionListener listener = new GameOverEditorActionListener(over);
		assertTrue(listener.onEditorAction(name, EditorInfo.IME_ACTION_DONE, null));
		assertFalse(listener.onEditorAction(name, EditorInfo.IME_ACTION_NEXT, null));
	}
}
