/*
 * Creator that rebuilds FragmentState through its Parcel constructor and makes typed arrays of it.
 */
package mivevan;

import android.os.Parcel;
import android.os.Parcelable;

final class FragmentStateCreator implements Parcelable.Creator<FragmentState> {
    public FragmentState createFromParcel(Parcel in) {
        return new FragmentState(in);
    }
    
    public FragmentState[] newArray(int size) {
        return new FragmentState[size];
    }
}
