/*
 * Parcelable holder of a version code, scope flags and an extras Bundle. writeToParcel emits them
 * as numbered fields 1 to 3 inside an object header, and SignInConfigurationCreator2 reads them
 * back by the same numbers.
 */
package auth.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;

public class SignInConfiguration2 extends AbstractParcelable {

    /**
     * Parcel uses CREATOR to rebuild instances. Its reader maps field ids 1, 2 and 3 to the
     * constructor arguments, so the ids written here and the ids read there must stay in step.
     */
    public static final Parcelable.Creator<SignInConfiguration2> CREATOR = new SignInConfigurationCreator2();

    final int versionCode;

    private int scopeFlags;

    private Bundle extras;

    SignInConfiguration2(int versionCode, int scopeFlags, Bundle extras) {
        this.versionCode = versionCode;
        this.scopeFlags = scopeFlags;
        this.extras = extras;
    }

    public int getScopeFlags() {
        return scopeFlags;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // writeObjectHeader returns the position that finishObjectHeader needs to complete the
        // header, so every field write must sit between those two calls.
        int headerPosition = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        // This goes through getScopeFlags, which is not final, so a subclass override changes the
        // value that is written.
        ParcelWriter.writeInt(parcel, 2, this.getScopeFlags());
        // extras can be null, because the creator passes null when field 3 is absent.
        ParcelWriter.writeBundle(parcel, 3, this.extras, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
