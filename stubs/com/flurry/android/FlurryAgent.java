/* Stand-in for the Flurry analytics SDK, which can't be had here: logs what it is asked. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent: " + eventId);
    }

    /**
     * The API key is not written to the log.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession: " + context.getClass().getName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession: " + context.getClass().getName());
    }
}
