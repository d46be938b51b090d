/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance round-trips as a new empty object.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

public class AuxBean implements Parcelable{

    /**
     * This is the only constructor, and it ignores the parcel to match the empty writeToParcel.
     */
    protected AuxBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AuxBean> CREATOR = new Creator<AuxBean>() {
        @Override
        public AuxBean createFromParcel(Parcel source) {
            return new AuxBean(source);
        }

        @Override
        public AuxBean[] newArray(int size) {
            return new AuxBean[size];
        }
    };
}
