/*
 * Parcelable snapshot of a fragment manager holding the saved fragment states, the active indices
 * and the back stack entries. The arrays are written and read in the same order, so a parcel
 * rebuilds the same snapshot.
 */
package mivevan;

import android.os.Parcel;
import android.os.Parcelable;

final class FragmentManagerState implements Parcelable {
    public static final Parcelable.Creator<FragmentManagerState> CREATOR
            = new FragmentManagerStateCreator();

    FragmentState[] fragments;
    int[] activeIndices;
    BackStackSnapshot[] backStack;

    public FragmentManagerState() {
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them; changing one side alone
     * breaks the restore.
     */
    public FragmentManagerState(Parcel in) {
        fragments = in.createTypedArray(FragmentState.CREATOR);
        activeIndices = in.createIntArray();
        backStack = in.createTypedArray(BackStackSnapshot.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(fragments, flags);
        dest.writeIntArray(activeIndices);
        dest.writeTypedArray(backStack, flags);
    }
}
