/*
 * Converts a Status into an ApiException. A status with a resolution gets the StatusApiException
 * subtype.
 */
package app.client;

import app.api2.ApiException;
import app.api2.StatusApiException;

import com.google.android.gms.common.api.Status;

public class ParcelHelper {

  public static ApiException toResult(Status status) {
    return status.hasResolution() ? new StatusApiException(status) : new ApiException(status);
  }  
}
