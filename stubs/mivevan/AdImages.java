/* Stand-in for the house-ad image source, which can't be had here: always answers the placeholder drawable. */
package mivevan;

import android.content.Context;

import com.meldenex.candycrack.R;

public class AdImages {

    private static AdImages instance;

    private AdImages() {
    }

    /**
     * The context is not kept, so no activity is held.
     */
    public static synchronized AdImages getInstance(Context context) {
        if (instance == null) {
            instance = new AdImages();
        }
        return instance;
    }

    public int getImageResource() {
        return R.drawable.ad_placeholder;
    }
}
