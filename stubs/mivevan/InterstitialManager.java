/* Stand-in for the full-screen (interstitial) ad service, which can't be had here: logs what it is asked and shows nothing. */
package mivevan;

import android.content.Context;
import android.util.Log;

public class InterstitialManager {

    private static final String TAG = "InterstitialManager";

    private static InterstitialManager instance;

    private InterstitialManager() {
    }

    /**
     * The context is not kept, so no activity is held.
     */
    public static synchronized InterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialManager();
            Log.i(TAG, "created for " + context.getClass().getName());
        }
        return instance;
    }

    public void showAd() {
        Log.i(TAG, "showAd");
    }
}
