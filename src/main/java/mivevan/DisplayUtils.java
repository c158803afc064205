/*
 * Converts dp to pixels by densityDpi/160: 10 dp at 320 dpi gives 20.
 */
package mivevan;

import android.content.Context;

public class DisplayUtils{

	public static float dpToPx(float dp, Context context){
	    return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}
}
