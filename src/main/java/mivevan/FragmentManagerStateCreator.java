/*
 * Parcelable creator that rebuilds FragmentManagerState through its Parcel constructor and makes
 * arrays of it.
 */
package mivevan;

import android.os.Parcel;
import android.os.Parcelable;

final class FragmentManagerStateCreator implements Parcelable.Creator<FragmentManagerState> {
    public FragmentManagerState createFromParcel(Parcel in) {
        return new FragmentManagerState(in);
    }
    
    public FragmentManagerState[] newArray(int size) {
        return new FragmentManagerState[size];
    }
}
