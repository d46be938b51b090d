package app.api2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import app.api.internal.StatusPendingResult;
import app.core.Preconditions;

/**
 * Factory for PendingResults that are already resolved when returned.
 */
public final class PendingResults {
  /**
   * Gets a PendingResult from an already available Result.
   *
   * @param result The result to put in the pending result.
   * @param client A client in order for a PendingResult to be created.
   * @param <R> The type of result to return.
   * @return A PendingResult that is already resolved.
   */
  public static <R extends com.google.android.gms.common.api.Result> com.google.android.gms.common.api.PendingResult<R> immediateResult(final R result,
      com.google.android.gms.common.api.GoogleApiClient client) {
    Preconditions.checkNotNull(result, "Result must not be null");
    BasePendingResult<R> pendingResult = new ImmediateResult<>(client, result);
    // The result is set before returning, so the caller does not wait for it.
    pendingResult.setResult(result);
    return pendingResult;
  }

  /**
   * Creates a PendingResult that is already resolved with the given status.
   */
  public static com.google.android.gms.common.api.PendingResult<Status> immediateStatusResult(Status status, com.google.android.gms.common.api.GoogleApiClient client) {
    Preconditions.checkNotNull(status, "Result must not be null");
    // Resolved with the given status before return, like immediateResult.
    BasePendingResult<Status> pendingResult = new StatusPendingResult(client);
    pendingResult.setResult(status);
    return pendingResult;
  }
}
