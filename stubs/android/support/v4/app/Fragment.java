/* Stand-in for the support library's Fragment, whose members the mivevan fragment-state helpers use: only those members, as public fields. */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import mivevan.FragmentStackManager;

public class Fragment {

    public int mState;
    public int mIndex;
    public boolean mFromLayout;
    public int mFragmentId;
    public int mContainerId;
    public String mTag;
    public boolean mRetainInstance;
    public boolean mDetached;
    public Bundle mArguments;
    public Bundle mSavedFragmentState;
    public boolean mRestored;
    public FragmentStackManager mFragmentManager;
    public View mAnimatingAway;
    public int mStateAfterAnimating;

    public Fragment() {
    }

    /**
     * The parent is not used.
     */
    public void setIndex(int index, Fragment parent) {
        // The support library also builds mWho from the parent here; this stub sets only mIndex.
        mIndex = index;
    }

    /**
     * Loads the named class with the context's class loader and creates it with its no-arg
     * constructor; any failure is thrown as a RuntimeException.
     */
    public static Fragment instantiate(Context context, String className, Bundle args) {
        try {
            Class<?> cls = context.getClassLoader().loadClass(className);
            Fragment fragment = (Fragment) cls.getConstructor().newInstance();
            fragment.mArguments = args;
            return fragment;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }
}
