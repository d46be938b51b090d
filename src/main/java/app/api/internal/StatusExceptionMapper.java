package app.api.internal;

import app.client.ParcelHelper;
import com.google.android.gms.common.api.Status;

/**
 * Builds the exception for a Status through ParcelHelper.toResult.
 */
public class StatusExceptionMapper implements StatusExceptionFactory {
    @Override
    public final Exception toException(Status status) {
        return ParcelHelper.toResult(status);
    }
}
