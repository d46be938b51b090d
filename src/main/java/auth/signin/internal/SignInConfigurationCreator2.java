/*
 * Rebuilds a SignInConfiguration2 from a parcel in the numbered-field format. It reads fields 1
 * and 2 as ints and field 3 as a Bundle, skips any other id, and passes the values to the
 * constructor in the same order that writeToParcel numbers them.
 */
package auth.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;

public final class SignInConfigurationCreator2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        // These defaults survive when a field is absent. For example, a parcel holding only field
        // 2 with value 4 yields SignInConfiguration2(0, 4, null).
        int scopeFlags = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        // The loop stops at the end position taken from the object header. Fields may come in any
        // order, and a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    scopeFlags = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    bundle = ParcelReader.createBundle(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so parcels with extra fields still parse.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInConfiguration2(versionCode, scopeFlags, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInConfiguration2[size];
    }
}
