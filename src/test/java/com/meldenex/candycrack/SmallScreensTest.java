/*
 * Drives the high-score, settings, exit, demo and ad screens under Robolectric and checks the
 * views, preferences, result codes and started intents each one produces. Preferences and the
 * stored score list are written through PrefsHelper and ScoreStorage before a screen starts, so
 * the screen reads its starting state from them. click presses a view by id, and store takes the
 * next started intent and checks that it is an ACTION_VIEW with a market scheme before the caller
 * reads its query. The sound check reuses SoundTest.clickPlays, which sets the click players idle
 * and then reports whether the app's click started one.
 */
package com.meldenex.candycrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meldenex.candycrack.utils.Player;

import mivevan.PrefsHelper;
import mivevan.ScoreStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G9 high scores, G10 settings, G12 exit, G13 game demo, G14 in-house ad. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

	/**
	 * The application context that both PrefsHelper and ScoreStorage are given, so the screens
	 * read the same preferences and scores the test writes.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The store page the screen opened last (a plain start). */
	private static Intent store(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// If the screen started nothing, intent is null and this line throws a
		// NullPointerException instead of failing an assertion, so the test shows as an error.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
		return intent;
	}

	@Test
	public void highScoresShowTenRowsWithBlanksAsAnonymous() {
		// Saves two players: "Bo" with 800 at level 4, and a blank name with 300 at level 2; the
		// blank one must be shown as "Anonymous".
		for (String name : new String[] { "Bo", "" }) {
			Player player = new Player();
			player.setName(name);
			player.setScore(name.isEmpty() ? 300 : 800);
			player.setLevel(name.isEmpty() ? 2 : 4);
			ScoreStorage.saveScoreIfTop(app, player);
		}
		ActivityHighScore screen = Host.start(ActivityHighScore.class);
		ListAdapter rows = screen.getListAdapter();
		// The list always has ten rows, even though only two scores are stored.
		assertEquals(10, rows.getCount());
		String[][] expected = { { "Bo", "800", "Level: 4" }, { "Anonymous", "300", "Level: 2" }, { "Anonymous", "0", "" } };
		for (int row = 0; row < 10; row++) {
			View view = rows.getView(row, null, screen.getListView());
			// Rows 0 and 1 expect the two saved players; every later row maps to expected[2], the
			// filler row "Anonymous", "0" and an empty level, so row 7 checks the same values as
			// row 2.
			String[] want = expected[Math.min(row, 2)];
			int[] ids = { R.id.high_score_name, R.id.high_score_score, R.id.high_score_level };
			for (int i = 0; i < 3; i++) {
				// Trimming makes the check ignore padding around each cell's text, and the message
				// names the row that failed.
				assertEquals("row " + row, want[i], ((TextView) view.findViewById(ids[i])).getText().toString().trim());
			}
		}
	}

	@Test
	public void soundButtonFlipsStoresAndMutes() throws Exception {
		// Sound starts off, so the button's first label must be "Sound Off" and a click must not
		// play.
		PrefsHelper.putBoolean(app, "is_sound_on_key", false);
		ActivitySettings settings = Host.start(ActivitySettings.class);
		Button sound = settings.findViewById(R.id.activity_settings_sound_button);
		assertEquals("Sound Off", sound.getText().toString());
		assertFalse(SoundTest.clickPlays());

		sound.performClick();
		assertEquals("Sound On", sound.getText().toString());
		// The default passed here is false, so true proves the click wrote the preference; below,
		// the default is true, so false proves the second click wrote it.
		assertTrue(PrefsHelper.getBoolean(app, "is_sound_on_key", false));
		assertTrue(SoundTest.clickPlays());

		sound.performClick();
		assertEquals("Sound Off", sound.getText().toString());
		assertFalse(PrefsHelper.getBoolean(app, "is_sound_on_key", true));
		assertFalse(SoundTest.clickPlays());
	}

	@Test
	public void settingsOpenHighScoresAndTheStorePage() {
		ActivitySettings settings = Host.start(ActivitySettings.class);
		click(settings, R.id.activity_settings_high_score_button);
		assertEquals(ActivityHighScore.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		click(settings, R.id.activity_settings_rate_button);
		// The rate button's store page carries the app's own package name as its id parameter.
		assertEquals(app.getPackageName(), store(settings).getData().getQueryParameter("id"));
	}

	@Test
	public void exitQuitAnswers1AndCloses() {
		ActivityExit exit = Host.start(ActivityExit.class);
		click(exit, R.id.button1);
		// Quit answers with result code 1 and finishes the exit screen.
		assertEquals(1, shadowOf(exit).getResultCode());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void exitOpensTheStorePageAndTheMakersGames() {
		ActivityExit exit = Host.start(ActivityExit.class);
		click(exit, R.id.button2);
		assertEquals(app.getPackageName(), store(exit).getData().getQueryParameter("id"));
		click(exit, R.id.button3);
		// The third button opens a store search through the q parameter rather than an id, and
		// after both store links the exit screen is still open.
		assertEquals("pub:Meldenex", store(exit).getData().getQueryParameter("q"));
		assertFalse(exit.isFinishing());
	}

	@Test
	public void demoBlinksSkipThenSkipStoresTutorialShownAndAnswers6() {
		// The flag is cleared first, so a true value after the skip proves that the skip button
		// stored it.
		PrefsHelper.putBoolean(app, "tutorial_shown_key", false);
		ActivityGameDemo demo = Host.start(ActivityGameDemo.class);
		View skip = demo.findViewById(R.id.buttonSkip);
		// Skip gets its blinking animation only while the demo runs, so the test polls for up to
		// 6000 ms rather than checking once.
		assertTrue(Host.until(() -> skip.getAnimation() != null, 6000));
		click(demo, R.id.buttonSkip);
		assertTrue(PrefsHelper.getBoolean(app, "tutorial_shown_key", false));
		// Skipping answers with result code 6, the code the menu treats as a restart.
		assertEquals(6, shadowOf(demo).getResultCode());
		assertTrue(demo.isFinishing());
	}

	@Test
	public void adShowsItsPictureOpensTheMakersGamesRecordsATapAndCloses() {
		// The shown flag is cleared first, so only the tap on the picture can set it.
		PrefsHelper.putBoolean(app, "is_kumi_ad_shown_key", false);
		ActivityKumiLabsAd ad = Host.start(ActivityKumiLabsAd.class);
		ImageView picture = ad.findViewById(R.id.ad_button);
		assertNotNull(picture.getDrawable());
		picture.performClick();
		assertEquals("pub:Meldenex", store(ad).getData().getQueryParameter("q"));
		assertTrue(PrefsHelper.getBoolean(app, "is_kumi_ad_shown_key", false));
		// Tapping the picture opens the store and records the tap, but leaves the ad open; only
		// the close button finishes it.
		assertFalse(ad.isFinishing());
		click(ad, R.id.close_button);
		assertTrue(ad.isFinishing());
	}
}
