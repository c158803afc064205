/*
 * Handler that dispatches two message codes to a FragmentActivity. Code 1 finishes stopping the
 * activity, but only if it is still flagged stopped when the message is handled. Code 2 runs the
 * fragment resume callback and then flushes pending fragment actions. Other codes fall through to
 * Handler.
 */
package mivevan;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class ActivityHandler extends Handler {
    final FragmentActivity activity;

    public ActivityHandler(FragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // activity really stopped
            case 1:
                if (activity.mStopped) {
                    activity.doReallyStop(false);
                }
                break;
            // resume pending
            case 2:
                activity.onResumeFragments();
                activity.mFragments.execPendingActions();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
