package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Upgrade state of one firmware channel of a device. Nothing fills it yet, so it holds no fields;
 * adding one means updating writeToParcel and the Parcel constructor.
 */
public class UpgradeStatus implements Parcelable {

    public UpgradeStatus() {
    }

    protected UpgradeStatus(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<UpgradeStatus> CREATOR = new Creator<UpgradeStatus>() {
        @Override
        public UpgradeStatus createFromParcel(Parcel source) {
            return new UpgradeStatus(source);
        }

        @Override
        public UpgradeStatus[] newArray(int size) {
            return new UpgradeStatus[size];
        }
    };
}
