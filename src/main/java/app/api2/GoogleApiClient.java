/*
 * Declares a client whose connect, enqueue, hasCallbacks and getLooper methods all throw
 * UnsupportedOperationException. It also holds the listener interfaces that clients report
 * through, and a static set of clients.
 */
package app.api2;

import android.os.Looper;

import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;

import app.api.internal.ApiOptionsMarker;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

@Deprecated
public abstract class GoogleApiClient {

  /**
   * The set is backed by a WeakHashMap, so being in it does not keep a client from being garbage
   * collected.
   */
  @GuardedBy("sAllClients")
  private static final Set<GoogleApiClient> allClients =
      Collections.newSetFromMap(new WeakHashMap<GoogleApiClient, Boolean>());

  /**
   * Returns the shared set itself rather than a copy, so every caller sees later changes to it.
   */
  public static Set<GoogleApiClient> getAllClients() {
    synchronized (allClients) {
      return allClients;
    }
  }

  public <A extends Api.AnyClient, T extends ApiMethodImpl<? extends Result2, A>>
      T enqueue(T callable) {
    throw new UnsupportedOperationException();
  }

  public void connect() {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  public interface ConnectionCallbacks extends app.api.internal.ResultCallback {
  }

  /** Told when a client connects or is suspended (SignInCoordinator listens to its sign-in client). */
  public interface ConnectionListener extends app.api.internal.ConnectionCallbacks {
  }

  /** Told when a client fails to connect. */
  public interface ConnectionFailedListener {
    /**
     * Receives the state that describes why the connection failed.
     */
    void onConnectionFailed(gms.availability.ConnectionState result);
  }

  @Deprecated
  public interface OnConnectionFailedListener extends app.api.internal.ConnectionCallbacks {
  }

  public boolean hasCallbacks(ApiOptionsMarker apiOptionsHasAnyOptions) {
    throw new UnsupportedOperationException();
  }

  public Looper getLooper() {
    throw new UnsupportedOperationException();
  }
}
