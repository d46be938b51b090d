/*
 * A pending result fixed to one value: whenever the base class asks for a failure result, as on
 * cancel or timeout, it gets the stored result instead.
 */
package app.api2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class ImmediateResult<R extends com.google.android.gms.common.api.Result> extends BasePendingResult<R> {
  private final R result;

  public ImmediateResult(com.google.android.gms.common.api.GoogleApiClient client, R result) {
    super(client);
    this.result = result;
  }

  @Override
  protected final R createFailedResult(Status status) {
    return this.result;
  }
}
