package mivevan;

import android.content.Context;

import com.meldenex.candycrack.utils.Player;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The ten best scores, best first, kept in a private file on the device.
 */
public class ScoreStorage {

	private static final String FILE_NAME = "Candy_Crack_High_Scores";
	private static final int MAX_SCORES = 10;

	/**
	 * An absent or unreadable file gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Player> loadScores(Context context) {
		try {
			ObjectInputStream is = new ObjectInputStream(context.openFileInput(FILE_NAME));
			ArrayList<Player> scores = (ArrayList<Player>) is.readObject();
			is.close();
			return scores;
		} catch (Exception e) {
			return new ArrayList<Player>();
		}
	}

	/**
	 * The 1-based place the score would take among the stored ten, after the scores that are
	 * higher or equal; -1 when it would not make the ten.
	 */
	public static int getRankForScore(Context context, int score) {
		int rank = 1;
		for (Player player : loadScores(context)) {
			// Ties count as ahead, so an equal score ranks after them; e.g. 900, 700, 500 stored
			// put a new 500 fourth.
			if (player.getScore() >= score) {
				rank++;
			}
		}
		// With ten stored scores at or above it the rank is 11, which maps to -1.
		return rank <= MAX_SCORES ? rank : -1;
	}

	public static void saveScoreIfTop(Context context, Player player) {
		int rank = getRankForScore(context, player.getScore());
		if (rank == -1) {
			return;
		}
		ArrayList<Player> scores = loadScores(context);
		// rank - 1 is the list index, ahead of every lower score.
		scores.add(rank - 1, player);
		// Trims the lowest scores off so the file keeps ten.
		while (scores.size() > MAX_SCORES) {
			scores.remove(scores.size() - 1);
		}
		try {
			ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			os.writeObject(scores);
			os.close();
		} catch (Exception e) {
			// A failed write is only logged; the caller is not told.
			e.printStackTrace();
		}
	}
}
