/* Stand-in for the support library's saved back stack entry, as FragmentManagerState parcels it: a name and an index. */
package mivevan;

import android.os.Parcel;
import android.os.Parcelable;

public class BackStackSnapshot implements Parcelable {

    public static final Parcelable.Creator<BackStackSnapshot> CREATOR
            = new Parcelable.Creator<BackStackSnapshot>() {
        public BackStackSnapshot createFromParcel(Parcel in) {
            return new BackStackSnapshot(in);
        }

        public BackStackSnapshot[] newArray(int size) {
            return new BackStackSnapshot[size];
        }
    };

    public final String name;
    public final int index;

    public BackStackSnapshot(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Read order mirrors writeToParcel: name, then index.
     */
    public BackStackSnapshot(Parcel in) {
        name = in.readString();
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(index);
    }
}
