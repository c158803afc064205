package mivevan;

import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.powers.PowerOfFive;

/**
 * Takes PowerOfFive's four sweeping views off the layout once they have played.
 */
public class PowerOfFiveCleanupTask extends PowerOfFourCleanupTask {

	public PowerOfFiveCleanupTask(PowerOfFive inPower, GameLayout inLayout, ImageView[] inImageViews) {
		// All the work is inherited; this only narrows the power to PowerOfFive.
		super(inPower, inLayout, inImageViews);
	}
}
