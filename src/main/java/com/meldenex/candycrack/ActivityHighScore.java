/*
 * Shows a ten-row high score list. onCreate styles the title and calls populateScores, which
 * copies the stored players into three parallel string arrays. Those arrays then back a
 * HighScoreAdapter for the list, and the window is set to full screen.
 */
package com.meldenex.candycrack;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldenex.candycrack.utils.Player;

import mivevan.FontLoader;
import mivevan.HighScoreAdapter;
import mivevan.ScoreStorage;
import mivevan.ScreenScaler;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityHighScore extends ListActivity {
	/* Instance Fields */

	private	TextView	titleText;

	/**
	 * Parallel arrays indexed by row: entry i of names, scores and levels describes the same
	 * player, and ten rows are shown.
	 */
	private	String	names[] = new String[10];
	private	String	scores[] = new String[10];
	private	String	levels[] = new String[10];
	
	/* Accessors and Mutators */
	
	
	public void populateScores() {
		ArrayList<Player> playerList = ScoreStorage
				.loadScores(getApplicationContext());
		
		// With no stored list, every row becomes an anonymous zero score.
		if(null != playerList) {
			int i = 0;
			for (Player player : playerList) {
				String name = player.getName().trim();
				String score = String.valueOf(player.getScore()) + " ";
				String level = "Level: " + String.valueOf(player.getLevel()) + " ";
				// A name that is empty after trimming, such as "  ", is shown as Anonymous.
				if("".equals(name)) {
					name = "Anonymous ";
				}

				names[i] = name + " ";
				scores[i] = score;
				levels[i] = level;
				
				++i;
			}

			// Rows past the loaded players are padded; for example, 4 players leave rows 4 to 9
			// filled with Anonymous and 0.
			if(playerList.size() < 10) {
				while(i < names.length) {
					names[i] = "Anonymous ";
					scores[i] = "0 ";
					++i;
				}
			}
		} else {
			Arrays.fill(names, "Anonymous ");
			Arrays.fill(scores, "0 ");
		}
	}
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);			
        
        setContentView(R.layout.activity_high_score);

        titleText = findViewById(R.id.title_text);

		titleText.setTypeface(FontLoader.getTypeface(this));
		titleText.setTextSize(ScreenScaler.getScaledSize(25f, this));
		
        // Must run before setListAdapter, because the adapter receives the arrays filled here.
        populateScores();
        setListAdapter(new HighScoreAdapter(this, names, scores,
        		levels));
        getListView();
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_high_score, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
	}

}
