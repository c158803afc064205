/*
 * Creator for SavedBundle that reads with no class loader, so none is set on the bundle; it also
 * makes arrays of it.
 */
package mivevan;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedBundleCreator implements Parcelable.Creator<SavedBundle> {
    public SavedBundle createFromParcel(Parcel in) {
        return new SavedBundle(in, null);
    }

    public SavedBundle[] newArray(int size) {
        return new SavedBundle[size];
    }
}
