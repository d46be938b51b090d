package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sig-mesh network of a home. Like EmptyBean it carries no fields yet; its own CREATOR makes
 * unparceling yield a SigMeshInfo.
 */
public class SigMeshInfo extends EmptyBean {

    public SigMeshInfo() {
    }

    protected SigMeshInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SigMeshInfo> CREATOR = new Parcelable.Creator<SigMeshInfo>() {
        @Override
        public SigMeshInfo createFromParcel(Parcel source) {
            return new SigMeshInfo(source);
        }

        @Override
        public SigMeshInfo[] newArray(int size) {
            return new SigMeshInfo[size];
        }
    };
}
