/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip yields a new empty instance.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable{

    public HgwBean() {
    }

    /**
     * It ignores the parcel, which matches the empty writeToParcel; the public no-arg constructor
     * above serves direct creation.
     */
    protected HgwBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel source) {
            return new HgwBean(source);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };
}
