package app.api.internal;

import app.api2.GoogleApiClient;
import app.api2.Result2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * A pending result whose result for a given Status is that Status itself.
 */
public class StatusPendingResult extends BasePendingResult<Result2> {

    public StatusPendingResult(GoogleApiClient client) {
        super(client);
    }

    @Override
    protected final Result2 oo(Status status) {
        return status;
    }
}
