/*
 * Binder interface whose two calls RevocationServiceStub dispatches from transaction codes 1 and
 * 2.
 */
package auth.signin.internal;

import android.os.IInterface;

public interface IRevocationService extends IInterface {

    public void revokeAccess();

    public void signOut();
}
