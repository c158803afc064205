/*
 * Parcelable wrapper around one Bundle, read back from a parcel with an optional class loader
 * applied to it.
 */
package mivevan;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SavedBundle implements Parcelable {
    public static final Parcelable.Creator<SavedBundle> CREATOR = new SavedBundleCreator();

    public final Bundle state;

    /**
     * Sets the loader only when both the loader and the bundle that was read are non-null; a null
     * bundle is kept as it is.
     */
    SavedBundle(Parcel in, ClassLoader loader) {
        state = in.readBundle();
        if (loader != null && state != null) {
            state.setClassLoader(loader);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(state);
    }
}
