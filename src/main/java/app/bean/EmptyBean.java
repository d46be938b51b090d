/*
 * A Parcelable that carries no data: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. It can be passed where a Parcelable is required without adding any bytes to the Parcel.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyBean implements Parcelable {

    public EmptyBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected EmptyBean(Parcel in) {
    }

    public static final Creator<EmptyBean> CREATOR = new Creator<EmptyBean>() {
        @Override
        public EmptyBean createFromParcel(Parcel source) {
            return new EmptyBean(source);
        }

        @Override
        public EmptyBean[] newArray(int size) {
            return new EmptyBean[size];
        }
    };
}
