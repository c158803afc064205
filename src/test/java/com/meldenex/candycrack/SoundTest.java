package com.meldenex.candycrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.lang.reflect.Field;

import mivevan.EffectPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** G15: EffectPlayer plays its sounds only while sound is on. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/** The app's sound player; it is one per process, so it may come from an earlier test. */
	static EffectPlayer effects() {
		// This must come before getInstance: a player made while the host knows no media has
		// players that failed to load.
		Host.media();
		return EffectPlayer.getInstance(RuntimeEnvironment.getApplication());
	}

	/** One of EffectPlayer's players, set idle: a player left from an earlier test may still show playing. */
	static MediaPlayer idle(String name) throws Exception {
		Field field = EffectPlayer.class.getDeclaredField(name);
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(effects());
		// PREPARED means not playing but ready to start, so a true isPlaying afterwards can only
		// come from the next play.
		shadowOf(player).setState(ShadowMediaPlayer.State.PREPARED);
		return player;
	}

	/** Whether a click played: the click players set idle, then the app's click. */
	static boolean clickPlays() throws Exception {
		MediaPlayer click = idle("clickSound");
		MediaPlayer spare = idle("clickSoundAlt");
		effects().playClickSound();
		// Either player counts: while the first still plays, a second click goes to the spare.
		return click.isPlaying() || spare.isPlaying();
	}

	/** Drops the one player, as a new process has none yet. */
	private static void restart() throws Exception {
		Field field = EffectPlayer.class.getDeclaredField("instance");
		field.setAccessible(true);
		// Clearing the static instance makes the next getInstance build a new player.
		field.set(null, null);
	}

	@Test
	public void aPlayerMadeAnewCopesWithSoundsThatFailToLoadAndKeepsSoundOff() throws Exception {
		restart();
		// The host knows no media yet, so every player fails to load.
		EffectPlayer missing = EffectPlayer.getInstance(RuntimeEnvironment.getApplication());
		missing.playClickSound();
		missing.setSoundDisabled(true);
		// Dropped again, so the off setting must outlast the instance to keep the next player
		// silent.
		restart();
		assertFalse(clickPlays());
	}

	@Test
	public void clicksPlayOnlyWithSoundOn() throws Exception {
		MediaPlayer click = idle("clickSound");
		MediaPlayer spare = idle("clickSoundAlt");
		MediaPlayer win = idle("winSound");
		// Set on explicitly, because the one shared player may carry an earlier test's setting.
		effects().setSoundDisabled(false);

		effects().playClickSound();
		assertTrue(click.isPlaying());
		assertFalse(spare.isPlaying());
		effects().playClickSound(); // the first still plays: the spare takes this one
		assertTrue(spare.isPlaying());
		effects().playWinSound();
		assertTrue(win.isPlaying());
		// This waits up to 10 s for every sound to end, so the silent check below is not fooled by
		// sounds still playing.
		assertTrue(Host.until(() -> !click.isPlaying() && !spare.isPlaying() && !win.isPlaying(), 10000));

		effects().setSoundDisabled(true);
		effects().playClickSound();
		effects().playWinSound();
		assertFalse(click.isPlaying() || spare.isPlaying() || win.isPlaying());
	}
}
