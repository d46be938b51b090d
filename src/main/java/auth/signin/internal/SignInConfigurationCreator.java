/*
 * Rebuilds a SignInConfiguration from a parcel in the numbered-field format. It reads an object
 * header to find where the object ends, then loops over field headers, keeping field 2 as a String
 * and field 5 as GoogleSignInOptions and skipping every other id.
 */
package auth.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

public final class SignInConfigurationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        // end is the parcel position where this object's data stops, and the loop reads until
        // dataPosition reaches it.
        int end = ParcelReader.validateObjectHeader(parcel);
        GoogleSignInOptions googleSignInOptions = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Fields are matched by id rather than by position, so they may arrive in any order.
            // If an id appears twice, the later value overwrites the earlier one.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    str = ParcelReader.createString(parcel, header);
                    break;
                case 5:
                    googleSignInOptions = ParcelReader.createParcelable(parcel, header, GoogleSignInOptions.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets parcels that carry extra fields still be read.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // A field that never appeared stays null. For example, a parcel holding only field 5
        // yields a configuration whose string is null.
        return new SignInConfiguration(str, googleSignInOptions);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array type is SignInConfiguration, matching the objects createFromParcel returns.
        return new SignInConfiguration[size];
    }
}
