/*
 * Turns a stored power type number back into a Power on the given view, as AnimalViewData does
 * when it restores a board; each power takes its face id from AnimalFaces2.powerFaceIds by its
 * position.
 */
package mivevan;

import android.content.Context;
import android.widget.ImageView;

import com.meldenex.candycrack.powers.Power;
import com.meldenex.candycrack.powers.PowerOfFive;
import com.meldenex.candycrack.powers.PowerOfFour;
import com.meldenex.candycrack.powers.PowerOfUniqueness;
import com.meldenex.candycrack.views.AnimalView;

/**
 * Type 1 is PowerOfFour, 2 PowerOfFive and 3 PowerOfUniqueness; any other type gives no power.
 */
public class PowerFactory {

	public static Power createPower(AnimalView view, int type, Context context) {
		switch (type) {
		case 1:
			return new PowerOfFour(view, AnimalFaces2.powerFaceIds[0]);
		case 2:
			// The two larger powers also get a new ImageView of their own, made from the given
			// context.
			return new PowerOfFive(view, new ImageView(context), AnimalFaces2.powerFaceIds[1]);
		case 3:
			return new PowerOfUniqueness(view, new ImageView(context), AnimalFaces2.powerFaceIds[2]);
		default:
			return null;
		}
	}
}
