package com.meldenex.candycrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meldenex.candycrack.layout.GameLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Robolectric host as the tests use it: the app's timers run on real threads and post to the
 * main looper, so time passes both for real and on the looper.
 */
public final class Host {

	private Host() {
	}

	/** The host's media, so that EffectPlayer gets its players. */
	public static void media() {
		// Every source gets the same info, 200 ms long with no preparation delay, so each player
		// can be prepared whatever source it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** Starts a screen as a phone would: created, shown and focused. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		media();
		// setup() takes the screen through create, start, resume and visible; window focus is one
		// more step on top of that.
		return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** Lets the given time pass, for the timer threads and the main looper together. */
	public static void run(long millis) {
		// Real time and looper time move together in 20 ms slices; a millis of zero or less lets
		// no time pass.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than cutting the wait short.
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Lets time pass until the condition holds, or at most the given time; answers the condition. */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before each slice, so one that already holds returns at once
		// with no time passed.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(20);
		}
		return condition.getAsBoolean();
	}

	/** The intent the screen last started for a result, or null. */
	public static Intent started(Activity activity) {
		// This takes the intent off Robolectric's queue, so a second call gives the next one or
		// null; settled() peeks instead.
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	/** Hands the result of a started screen back to the one that started it. */
	public static void answer(Activity activity, Intent started, Activity answering) {
		// The started intent must be the one the activity asked a result for, so the answer
		// reaches that request.
		shadowOf(activity).receiveResult(started, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}

	/** A finger drag from the middle of a cell, by (dx, dy) pixels, then lifted. */
	public static void drag(GameLayout board, View cell, float dx, float dy) {
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Every event carries the same time t; the halfway move gives the board a move before the
		// end point.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** A finger tap in the middle of a cell. */
	public static void tap(GameLayout board, View cell) {
		drag(board, cell, 0, 0);
	}
}
