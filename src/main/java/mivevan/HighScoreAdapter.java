/*
 * Binds three parallel string arrays to rows of the high-score list, in the game font. The base
 * ArrayAdapter is given only the names array, so the row count follows names, and getView fills
 * each row's three text fields from the same position in all three arrays.
 */
package mivevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldenex.candycrack.R;

/**
 * One row a high score: name, score and level.
 */
public class HighScoreAdapter extends ArrayAdapter<String> {

	private final String[] names;
	private final String[] scores;
	private final String[] levels;

	public HighScoreAdapter(Context context, String[] names, String[] scores, String[] levels) {
		// The scores and levels arrays must be at least as long as names, since getView indexes
		// them by the same position.
		super(context, R.layout.high_score_row, names);
		this.names = names;
		this.scores = scores;
		this.levels = levels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; only a null convertView inflates a new one.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.high_score_row, parent, false);
		}
		setText(row, R.id.high_score_name, names[position]);
		setText(row, R.id.high_score_score, scores[position]);
		setText(row, R.id.high_score_level, levels[position]);
		return row;
	}

	private void setText(View row, int id, String text) {
		TextView view = (TextView) row.findViewById(id);
		view.setTypeface(FontLoader.getTypeface(getContext()));
		view.setText(text);
	}
}
