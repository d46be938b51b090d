package app.api2;

import com.google.android.gms.common.api.Status;

/**
 * The data structure returned when the operation represented by a {@link PendingResult} is
 * completed.
 *
 */
public interface Result2 {

  /** Returns a status object that describes the overall result of the pending operation. */
  public Status getStatus();
}
