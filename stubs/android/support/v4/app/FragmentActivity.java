/* Stand-in for the support library's FragmentActivity, whose members the mivevan fragment-state helpers use: only those members. */
package android.support.v4.app;

import android.app.Activity;

import mivevan.FragmentStackManager;

public class FragmentActivity extends Activity {

    public boolean mStopped;
    public boolean mReallyStopped;
    public FragmentStackManager mFragments = new FragmentStackManager();

    /**
     * Only records that the stop was carried out; retaining is not used.
     */
    public void doReallyStop(boolean retaining) {
        // Unlike the support library's version, this stub stops no loaders.
        mReallyStopped = true;
    }

    /**
     * Does nothing; ActivityHandler runs the pending actions itself right after this.
     */
    public void onResumeFragments() {
    }
}
