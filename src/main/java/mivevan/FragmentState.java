/*
 * Parcelable record of one fragment's class, index, ids, tag, flags, arguments and saved state. It
 * is captured from a live Fragment or read back from a parcel, then turned into a new Fragment.
 * writeToParcel and the Parcel constructor keep the same field order and store booleans as ints.
 * instantiate creates the fragment once and caches it, so repeated calls return the same object.
 */
package mivevan;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

final class FragmentState implements Parcelable {
    public static final Parcelable.Creator<FragmentState> CREATOR
            = new FragmentStateCreator();
    
    final String className;
    final int index;
    final boolean fromLayout;
    final int fragmentId;
    final int containerId;
    final String tag;
    final boolean retainInstance;
    final boolean detached;
    final Bundle arguments;
    
    /**
     * Left null by the Fragment constructor; it is read from the parcel and handed to the new
     * fragment in instantiate.
     */
    Bundle savedState;
    /**
     * Cache of the created fragment; once it is set, instantiate returns it and ignores the
     * activity and parent it is given.
     */
    Fragment instance;
    
    public FragmentState(Parcel in) {
        className = in.readString();
        index = in.readInt();
        // Booleans travel as ints, and any non-zero value reads as true.
        fromLayout = in.readInt() != 0;
        fragmentId = in.readInt();
        containerId = in.readInt();
        tag = in.readString();
        retainInstance = in.readInt() != 0;
        detached = in.readInt() != 0;
        arguments = in.readBundle();
        savedState = in.readBundle();
    }
    
    public FragmentState(Fragment frag) {
        className = frag.getClass().getName();
        index = frag.mIndex;
        fromLayout = frag.mFromLayout;
        fragmentId = frag.mFragmentId;
        containerId = frag.mContainerId;
        tag = frag.mTag;
        retainInstance = frag.mRetainInstance;
        detached = frag.mDetached;
        arguments = frag.mArguments;
    }

    public Fragment instantiate(FragmentActivity activity, Fragment parent) {
        if (instance != null) {
            return instance;
        }
        
        // Class loaders are set on the bundles so that values inside them resolve with the
        // activity's classes when they are unparcelled; savedState gets the same treatment below.
        if (arguments != null) {
            arguments.setClassLoader(activity.getClassLoader());
        }
        
        instance = Fragment.instantiate(activity, className, arguments);
        
        if (savedState != null) {
            savedState.setClassLoader(activity.getClassLoader());
            instance.mSavedFragmentState = savedState;
        }
        // Sets the index under the given parent, then copies the captured fields back and marks
        // the fragment as restored.
        instance.setIndex(index, parent);
        instance.mFromLayout = fromLayout;
        instance.mRestored = true;
        instance.mFragmentId = fragmentId;
        instance.mContainerId = containerId;
        instance.mTag = tag;
        instance.mRetainInstance = retainInstance;
        instance.mDetached = detached;
        // The fragment is bound to the activity's own fragment manager, even when a parent
        // fragment is passed.
        instance.mFragmentManager = activity.mFragments;
        
        if (FragmentStackManager.DEBUG) Log.v("FragmentManager", "Instantiated fragment " + instance);
        
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(index);
        // Written as 1 or 0 to match the != 0 reads in the Parcel constructor.
        dest.writeInt(fromLayout ? 1 : 0);
        dest.writeInt(fragmentId);
        dest.writeInt(containerId);
        dest.writeString(tag);
        dest.writeInt(retainInstance ? 1 : 0);
        dest.writeInt(detached ? 1 : 0);
        dest.writeBundle(arguments);
        dest.writeBundle(savedState);
    }
}
