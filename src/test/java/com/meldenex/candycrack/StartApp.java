package com.meldenex.candycrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in the Robolectric host, as `mvn test -Pstart` does: the launcher activity of the
 * manifest, then the screen it opens; a PNG of each screen goes under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The host's part: MediaPlayer.create answers only for media the host knows.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// This is the manifest's launcher activity. A package without one gives null here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs create, start and resume, so the decor view is laid out before show draws it.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		show(splash);
		// The splash timer runs on its own thread and posts to the main looper.
		Intent next = null;
		// The sleep lets the timer thread run, and idleFor runs what it posted. If nothing starts
		// within 5000 ms, next stays null and the build below throws.
		for (int waited = 0; next == null && waited < 5000; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity menu = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// A second of main-looper time lets the menu's posted work run before it is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		show(menu);
		System.out.println("Screen showing: " + menu.getClass().getSimpleName());
	}

	private static void show(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the activity must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The result is ignored: a folder that already exists is fine.
		dir.mkdirs();
		File file = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + activity.getClass().getSimpleName() + " drawn to " + file);
	}
}
