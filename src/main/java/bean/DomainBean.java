/*
 * Carries no fields, so parceling writes and reads nothing, and CREATOR only builds empty
 * instances. It is still Parcelable because UserBean writes it with writeParcelable.
 */
package bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's service domain. ApiTransfer.domainTr gives an empty one; it travels inside UserBean.
 */
public class DomainBean implements Parcelable {

    public DomainBean() {
    }

    protected DomainBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<DomainBean> CREATOR = new Parcelable.Creator<DomainBean>() {
        @Override
        public DomainBean createFromParcel(Parcel source) {
            return new DomainBean(source);
        }

        @Override
        public DomainBean[] newArray(int size) {
            return new DomainBean[size];
        }
    };
}
