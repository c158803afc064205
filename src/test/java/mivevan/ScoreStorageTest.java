/*
 * Checks ScoreStorage's top-ten list through its save, load and rank calls; stored() turns the
 * loaded list into "name=score" strings in stored order.
 */
package mivevan;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meldenex.candycrack.utils.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game-over and high-score screens rest on: the stored ten, best first. */
@RunWith(RobolectricTestRunner.class)
public class ScoreStorageTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private void save(String name, int score) {
		Player player = new Player();
		player.setName(name);
		player.setScore(score);
		ScoreStorage.saveScoreIfTop(app, player);
	}

	private List<String> stored() {
		List<String> names = new ArrayList<>();
		for (Player player : ScoreStorage.loadScores(app)) {
			names.add(player.getName() + "=" + player.getScore());
		}
		return names;
	}

	/**
	 * A score ranks just after every stored score equal to or above it. With 500 and 300 stored,
	 * 300 ranks 3, and so does 0, because only two places are taken.
	 */
	@Test
	public void rankIsThePlaceAfterEqualScoresOrMinusOneBeyondTen() {
		assertEquals(1, ScoreStorage.getRankForScore(app, 10));
		save("a", 500);
		save("b", 300);
		assertEquals(1, ScoreStorage.getRankForScore(app, 600));
		assertEquals(2, ScoreStorage.getRankForScore(app, 400));
		assertEquals(3, ScoreStorage.getRankForScore(app, 300));
		assertEquals(3, ScoreStorage.getRankForScore(app, 0));
		// Adds 290 down to 220 in steps of 10, eight scores, which fills all ten places with 220
		// last; 225 then ranks 10, and 220 ties the last place and gets -1.
		for (int score = 290; score > 210; score -= 10) {
			save("c" + score, score);
		}
		assertEquals(10, ScoreStorage.getRankForScore(app, 225));
		assertEquals(-1, ScoreStorage.getRankForScore(app, 220));
		assertEquals(-1, ScoreStorage.getRankForScore(app, 5));
	}

	@Test
	public void savingKeepsBestFirstAndOnlyTheTen() {
		int[] scores = { 40, 90, 10, 70, 70, 100, 20, 60, 30, 80, 50, 5 };
		for (int i = 0; i < scores.length; i++) {
			save("p" + i, scores[i]);
		}
		// The two 70s keep their save order, p3 before p4, and the 5 saved last does not make the
		// ten.
		assertEquals(List.of("p5=100", "p1=90", "p9=80", "p3=70", "p4=70", "p7=60", "p10=50", "p0=40", "p8=30",
				"p6=20"), stored());
		// 20 only ties the tenth place and is turned away, while 25 beats it and becomes the new
		// tenth; the list stays at ten.
		save("late", 20); // a tie with the last place does not make the ten
		save("in", 25);
		assertEquals("in=25", stored().get(9));
		assertEquals(10, stored().size());
	}
}
