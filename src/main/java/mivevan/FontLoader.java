package mivevan;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The game's font from assets, loaded once for the process.
 */
public class FontLoader {

	private static Typeface typeface;

	public static Typeface getTypeface(Context context) {
		// The first caller's context loads it; later contexts reuse that typeface.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/game_font.ttf");
		}
		return typeface;
	}
}
