/*
 * Orders Google API Scope objects by their scope URI string through one shared instance; the
 * private constructor keeps INSTANCE the only one.
 */
package app.auth;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public static final ScopeComparator INSTANCE = new ScopeComparator();

    private ScopeComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Because this is a raw Comparator, any non-Scope argument fails here with
        // ClassCastException.
        Scope scope = (Scope) obj;
        Scope otherScope = (Scope) obj2;
        Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        // Uses plain String order, so a URI ending in "email" sorts before one ending in
        // "profile".
        return scope.getScopeUri().compareTo(otherScope.getScopeUri());
    }
}
