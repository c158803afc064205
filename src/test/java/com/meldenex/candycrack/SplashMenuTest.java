/*
 * Checks the splash screen and the main menu. The splash applies the stored sound setting, opens
 * the menu for a result and finishes once the menu answers; the menu sends its buttons, back press
 * and returned result codes on to other screens. The menu helper writes the saved-game flag before
 * starting the menu, because both the play button and the resume result depend on it. Started
 * screens are read from their intents by class name. The last test repeatedly draws the play
 * button's background into a small bitmap and follows its red channel to see the cross-fade go
 * back and forth.
 */
package com.meldenex.candycrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mivevan.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** G1 start (splash) and G2 main menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashMenuTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Stores the saved-game flag and only then starts the menu, since the menu reads the flag when
	 * play is pressed.
	 */
	private ActivityMenuOne menu(boolean gameSaved) {
		PrefsHelper.putBoolean(app, "is_game_saved_key", gameSaved);
		return Host.start(ActivityMenuOne.class);
	}

	@Test
	public void splashAppliesSoundOffOpensMenuAndClosesOnItsResult() throws Exception {
		// The player is switched on first, so a silent click afterwards proves that the splash
		// itself applied the stored "sound off" value.
		SoundTest.effects().setSoundDisabled(false);
		PrefsHelper.putBoolean(app, "is_sound_on_key", false);
		ActivitySlideMe splash = Host.start(ActivitySlideMe.class);
		assertFalse(SoundTest.clickPlays());

		// The splash opens the menu from a timer, so the test polls for up to 10 s; peeking leaves
		// the intent queued for Host.started.
		assertTrue(Host.until(() -> shadowOf(splash).peekNextStartedActivityForResult() != null, 10000));
		Intent menu = Host.started(splash);
		assertEquals(ActivityMenuOne.class.getName(), screen(menu));
		// The splash stays open while the menu is shown and finishes only after the menu's answer
		// is passed back to it.
		assertFalse(splash.isFinishing());
		Host.answer(splash, menu, Host.start(ActivityMenuOne.class, menu));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void playOpensTheGame() {
		ActivityMenuOne menu = menu(false);
		menu.findViewById(R.id.activity_menu_one_play_button).performClick();
		// With no saved game, play goes straight to ActivityGame and skips the resume screen.
		assertEquals(ActivityGame.class.getName(), screen(Host.started(menu)));
	}

	@Test
	public void buttonsAndBackOpenTheirScreens() {
		// With a saved game, play opens ActivityResume, whose result codes are tested below.
		ActivityMenuOne menu = menu(true);
		menu.findViewById(R.id.activity_menu_one_play_button).performClick();
		assertEquals(ActivityResume.class.getName(), screen(Host.started(menu)));
		menu.findViewById(R.id.activity_menu_one_question_mark_button).performClick();
		assertEquals(ActivityInstructions.class.getName(), screen(Host.started(menu)));
		menu.findViewById(R.id.settings_button).performClick();
		assertEquals(ActivitySettings.class.getName(), screen(shadowOf(menu).getNextStartedActivity()));
		menu.onBackPressed();
		assertEquals(ActivityExit.class.getName(), screen(Host.started(menu)));
		// Back opens the exit screen instead of finishing the menu.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void resultsRelaunchTheGameOrClose() {
		ActivityMenuOne menu = menu(true);
		menu.findViewById(R.id.activity_menu_one_play_button).performClick();
		Intent resume = Host.started(menu);

		// Result 5 from the resume screen relaunches the game with is_game_saved_key set to true.
		shadowOf(menu).receiveResult(resume, 5, null); // resume the saved game
		Intent game = Host.started(menu);
		assertEquals(ActivityGame.class.getName(), screen(game));
		assertTrue(game.getBooleanExtra("is_game_saved_key", false));
		// Codes 6 and 10 both start a new game with the saved flag false; 10 is the code the
		// tutorial ends with.
		for (int code : new int[] { 6, 10 }) { // restart; the tutorial's end
			shadowOf(menu).receiveResult(resume, code, null);
			game = Host.started(menu);
			assertEquals(ActivityGame.class.getName(), screen(game));
			assertFalse(game.getBooleanExtra("is_game_saved_key", false));
		}
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		Intent exit = Host.started(menu);
		// The exit screen is started from the menu's own intent, so that its quit answer of 1
		// returns to the menu, which then finishes.
		ActivityExit quit = Host.start(ActivityExit.class, exit);
		quit.findViewById(R.id.button1).performClick();
		Host.answer(menu, exit, quit); // 1
		assertTrue(menu.isFinishing());
	}

	/** The red of the play button's background drawn now: 0x2E for its first (green) layer, 0xEF for its second. */
	private static int red(Drawable background) {
		// An 8x8 bitmap is enough; only the centre pixel at (4,4) is read, which stays clear of
		// any edge drawing.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The view's bounds are saved and restored around the draw, so drawing at 8x8 does not
		// change the button's layout.
		Rect bounds = background.copyBounds();
		background.setBounds(0, 0, 8, 8);
		background.draw(new Canvas(bitmap));
		background.setBounds(bounds);
		return Color.red(bitmap.getPixel(4, 4));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void playButtonKeepsCrossFading() {
		Drawable background = menu(false).findViewById(R.id.activity_menu_one_play_button).getBackground();
		assertTrue(background instanceof TransitionDrawable);
		// A one-element array holds the previous red value, so the lambda passed to Host.until can
		// update it.
		int[] last = { red(background) };
		List<String> moves = new ArrayList<>(); // towards orange ("up") or back ("down"), as they change
		Host.until(() -> {
			int red = red(background);
			String move = red > last[0] ? "up" : red < last[0] ? "down" : null;
			last[0] = red;
			// Records a move only when the direction changes, and stops at three. For example,
			// reds 0x2E, 0x60, 0x90, 0x70, 0x40, 0x80 give up, up (skipped), down, down (skipped),
			// up, so the list becomes up, down, up.
			if (move != null && moves.size() < 3 && (moves.isEmpty() || !moves.get(moves.size() - 1).equals(move))) {
				moves.add(move);
			}
			return moves.size() >= 3;
		}, 20000);
		// The result of Host.until is ignored, so a fade that does not turn three times within 20
		// s fails here on the list instead.
		assertEquals(Arrays.asList("up", "down", "up"), moves);
	}
}
