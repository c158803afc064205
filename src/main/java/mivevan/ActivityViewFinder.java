/*
 * Adapts a FragmentActivity to ViewFinder by passing each id lookup straight to the activity's own
 * findViewById.
 */
package mivevan;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class ActivityViewFinder implements ViewFinder {
    final FragmentActivity activity;

    public ActivityViewFinder(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View findViewById(int id) {
        return activity.findViewById(id);
    }
}
