package app.api.internal;

import app.api2.GoogleApiClient;
import app.api2.Result2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * A pending result whose result for a given Status is that Status itself.
 */
public class StatusPendingResult extends BasePendingResult<Status> {

    public StatusPendingResult(com.google.android.gms.common.api.GoogleApiClient client) {
        super(client);
    }

    @Override
    protected final Status createFailedResult(Status status) {
        return status;
    }
}
