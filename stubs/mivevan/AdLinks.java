/* Stand-in for the house-ad link opener, which can't be had here: logs what it is asked and opens nothing. */
package mivevan;

import android.app.Activity;
import android.util.Log;

public final class AdLinks {

    private AdLinks() {
    }

    public static void openFallback(Activity activity) {
        Log.i("AdLinks", "openFallback: " + activity.getClass().getName());
    }
}
