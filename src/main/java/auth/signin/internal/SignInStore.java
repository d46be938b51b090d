/*
 * Process-wide cache of the default Google sign-in account and options, backed by Storage. The
 * single instance loads both values from Storage when it is created, and saveAccount and
 * clearAccount update Storage and the cached fields together. getInstance and createInstance both
 * synchronize on the class and assign instance only while it is null, so at most one instance is
 * ever created.
 */
package auth.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

public final class SignInStore {

    /**
     * Created lazily by createInstance. clearAccount empties the cached data but keeps this
     * instance.
     */
    private static SignInStore instance;

    GoogleSignInAccount account;

    GoogleSignInOptions options;

    final Storage store;

    private SignInStore(Context context) {
        this.store = Storage.getInstance(context);
        this.account = store.getSavedDefaultGoogleSignInAccount();
        this.options = store.getSavedDefaultGoogleSignInOptions();
    }

    public static synchronized SignInStore getInstance(Context context) {
        // Passing the application context means the singleton keeps no reference to whatever
        // narrower context the caller supplied.
        return createInstance(context.getApplicationContext());
    }

    private static synchronized SignInStore createInstance(Context context) {
        SignInStore signInStore;
        // Later calls return the first instance and ignore their context argument.
        if (instance != null) {
            signInStore = instance;
        }
        else {
            instance = new SignInStore(context);
            signInStore = instance;
        }
        return signInStore;
    }

    public final synchronized GoogleSignInAccount getAccount() {
        return account;
    }

    public final synchronized void saveAccount(GoogleSignInOptions googleSignInOptions, GoogleSignInAccount googleSignInAccount) {
        // Storage is written before the cached fields change. If that write throws, getAccount
        // keeps returning the previous account.
        store.saveDefaultGoogleSignInAccount(googleSignInAccount, googleSignInOptions);
        account = googleSignInAccount;
        options = googleSignInOptions;
    }

    public final synchronized void clearAccount() {
        // After clearing, getAccount returns null until saveAccount runs again.
        store.clear();
        account = null;
        options = null;
    }
}
