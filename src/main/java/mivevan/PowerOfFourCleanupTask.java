package mivevan;

import android.app.Activity;
import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.powers.Power;

import java.util.TimerTask;

/**
 * Takes a power's animation views off the layout, on the UI thread, once it has played.
 */
public class PowerOfFourCleanupTask extends TimerTask {

	final Power power;
	final GameLayout layout;
	final ImageView[] imageViews;

	public PowerOfFourCleanupTask(Power inPower, GameLayout inLayout, ImageView[] inImageViews) {
		power = inPower;
		layout = inLayout;
		imageViews = inImageViews;
	}

	@Override
	public void run() {
		((Activity) layout.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				for (ImageView imageView : imageViews) {
					// Cleared first so a running animation does not keep the removed view drawn.
					imageView.clearAnimation();
					layout.removeView(imageView);
				}
			}
		});
	}
}
