/*
 * An ApiException subtype that adds nothing to the wrapped Status.
 */
package app.api2;

import com.google.android.gms.common.api.Status;

public class StatusApiException extends ApiException {
  public StatusApiException(Status status) {
    super(status);
  }
}
