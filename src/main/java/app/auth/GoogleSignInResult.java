/*
 * Pairs a Google sign-in account with its Status as a Result2. Both values are set once in the
 * constructor and only read afterwards, and either may be null if it is passed in that way.
 */
package app.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.api2.Result2;

public class GoogleSignInResult implements Result2 {

    private Status status;
    private GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public GoogleSignInAccount getAccount() {
        return this.account;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
