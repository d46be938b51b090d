/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance round-trips as a new empty object.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

public class NullBean implements Parcelable {
    /**
     * This is the only constructor, and it consumes no bytes, to match the empty writeToParcel.
     */
    protected NullBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<NullBean> CREATOR = new Creator<NullBean>() {
        @Override
        public NullBean createFromParcel(Parcel source) {
            return new NullBean(source);
        }

        @Override
        public NullBean[] newArray(int size) {
            return new NullBean[size];
        }
    };
}
