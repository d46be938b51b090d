package app.parcel2;

import android.os.Parcelable;

/**
 * Base class for parcelables without special contents.
 */
public abstract class AbstractParcelable implements Parcelable {

    /**
     * Zero means no special contents such as file descriptors; final so subclasses cannot report
     * otherwise.
     */
    @Override
    public final int describeContents() {
        return 0;
    }
}
