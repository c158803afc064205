/* Stand-in for the usage data reporting service, which can't be had here: logs what it is asked and sends nothing. */
package mivevan;

import android.app.Activity;
import android.util.Log;

public final class DataReporter {

    private DataReporter() {
    }

    public static void reportIfNeeded(Activity activity) {
        Log.i("DataReporter", "reportIfNeeded: " + activity.getClass().getName());
    }
}
