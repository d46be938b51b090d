/*
 * Stands for an operation whose result can be awaited with a timeout, or whose completion status
 * goes to a listener.
 */
package app.api2;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result2> {
  public abstract R await(long timeout, TimeUnit unit);

  public abstract void setResultListener(StatusListener listener);

  public interface StatusListener {
    void onComplete(Status status);
  }
}
