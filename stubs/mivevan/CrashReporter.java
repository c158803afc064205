/* Stand-in for the crash reporting service, which can't be had here: logs what it is asked and sends nothing. */
package mivevan;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {

    private CrashReporter() {
    }

    public static void init(Context context, String appId) {
        Log.i("CrashReporter", "init: " + appId);
    }
}
