package app.api2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class ImmediateResult<R extends Result2> extends BasePendingResult<R> {
  private final R result;

  public ImmediateResult(GoogleApiClient client, R result) {
    super(client);
    this.result = result;
  }

  /**
   * Returns the stored result whatever status is passed in.
   */
  @Override
  protected final R oo(Status status) {
    return this.result;
  }
}
