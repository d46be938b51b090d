/*
 * Wraps a Status as a checked exception whose message is the status code, a colon, and the status
 * message or nothing.
 */
package app.api2;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {

  @Deprecated
  protected final Status status;

  public ApiException(Status status) {
    super(status.getStatusCode() + ": " + (status.getStatusMessage() != null
        ? status.getStatusMessage() : ""));
    this.status = status;
  }

  public Status getStatus() {
    return status;
  }
}
