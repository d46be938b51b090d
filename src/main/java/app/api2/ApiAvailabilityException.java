/*
 * Reports, as one exception, the connection state of each queried API, and builds its message from
 * the stored map only when getMessage is called.
 */
package app.api2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.api.internal.ApiKey;
import app.core.Preconditions;
import gms.availability.ConnectionState;
import androidx.collection.ArrayMap;

public class ApiAvailabilityException extends Exception {
  private final ArrayMap<ApiKey<?>, ConnectionState> resultMap;

  public ApiAvailabilityException(
      ArrayMap<ApiKey<?>, ConnectionState> resultMap) {
    this.resultMap = resultMap;
  }

  @Override
  public String getMessage() {
    List<String> errors = new ArrayList<>();
    // This starts true and stays true only if every state fails, so an empty map still gives the
    // "None" prefix.
    boolean allFailed = true;
    for (ApiKey<?> key : resultMap.keySet()) {
      // A null state for any key throws here instead of printing as "null".
      ConnectionState api = Preconditions.checkNotNull(resultMap.get(key));
      allFailed &= !api.isSuccess();
      String errorMsg = key.getApiName() + ": " + api;
      errors.add(errorMsg);
    }

    String prefix = allFailed
        ? "None of the queried APIs are available. "
        : "Some of the queried APIs are unavailable. ";
    return prefix + TextUtils.join("; ", errors);
  }
}
