/*
 * Reads a SignInRequest back from a parcel by walking tagged fields up to the end position
 * returned by beginObjectHeader. It matches field ids 1 to 4 as written by
 * SignInRequest.writeToParcel and skips any other id.
 */
package app.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.parcel2.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {

    @Override
    public SignInRequest createFromParcel(Parcel parcel) {
        int objectHeader = ParcelReader.beginObjectHeader(parcel);
        int versionCode = 0;
        Account account = null;
        int mode = 0;
        // Missing fields stay 0 or null, so a parcel without field 1 yields version code 0 rather
        // than the public constructor's 2.
        GoogleSignInAccount signInAccount = null;

        while (parcel.dataPosition() < objectHeader) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    // Continue acts like break here because the switch is the last statement in
                    // the loop body.
                    continue;
                case 2:
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    continue;
                case 3:
                    mode = ParcelReader.readInt(parcel, header);
                    continue;
                case 4:
                    signInAccount = ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    continue;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.assertReadEnd(parcel, objectHeader);
        return new SignInRequest(versionCode, account, mode, signInAccount);
    }

    @Override
    public SignInRequest[] newArray(int size) {
        return new SignInRequest[size];
    }

}
