/*
 * Parcelable sign-in request holding an account, an int mode and a GoogleSignInAccount. It is
 * written as tagged fields 1 to 4, which SignInRequestCreator reads back through CREATOR.
 */
package app.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;

public final class SignInRequest extends AbstractParcelable {

    /**
     * Creator for {@link SignInRequest}.
     */
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();

    private final GoogleSignInAccount signInAccount;
    private final int mode;
    private final Account account;
    final int versionCode;

    SignInRequest(int versionCode, Account account, int mode, GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.mode = mode;
        this.signInAccount = signInAccount;
    }

    public SignInRequest(Account account, int mode, GoogleSignInAccount signInAccount) {
        // Public construction always sets version code 2; the package-private constructor lets the
        // creator keep whatever version was read.
        this(2, account, mode, signInAccount);
    }

    @Override
    public void writeToParcel(Parcel data, int flags) {
        // The returned index marks where the object starts, so finishObjectHeader can close it
        // once all four fields are written.
        int index = ParcelWriter.writeObjectHeader(data);
        ParcelWriter.writeInt(data, 1, versionCode);
        ParcelWriter.writeParcelable(data, 2, account, flags, false);
        ParcelWriter.writeInt(data, 3, mode);
        ParcelWriter.writeParcelable(data, 4, signInAccount, flags, false);
        ParcelWriter.finishObjectHeader(data, index);
    }
}
