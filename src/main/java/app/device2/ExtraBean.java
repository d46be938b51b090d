/*
 * A Parcelable with no fields whose writeToParcel writes nothing and whose Parcel constructor
 * reads nothing, so an instance round-trips as a new empty object.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraBean implements Parcelable{

    protected ExtraBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds this public static field by name when a parent calls readParcelable on this
     * type.
     */
    public static final Creator<ExtraBean> CREATOR = new Creator<ExtraBean>() {
        @Override
        public ExtraBean createFromParcel(Parcel source) {
            return new ExtraBean(source);
        }

        @Override
        public ExtraBean[] newArray(int size) {
            return new ExtraBean[size];
        }
    };
}
