/* Stand-in for the banner and rectangle ad service, which can't be had here: logs what it is asked and shows nothing. */
package mivevan;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public class AdManager {

    private static final String TAG = "AdManager";

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void initAds(Activity activity) {
        Log.i(TAG, "initAds: " + activity.getClass().getName());
    }

    /**
     * The layout is not touched and may be null.
     */
    public void showBanner(Activity activity, LinearLayout layout) {
        Log.i(TAG, "showBanner: " + activity.getClass().getName());
    }

    /**
     * The layout is not touched and may be null.
     */
    public void showRect(Activity activity, LinearLayout layout) {
        Log.i(TAG, "showRect: " + activity.getClass().getName());
    }
}
