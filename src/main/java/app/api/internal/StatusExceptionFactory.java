package app.api.internal;

import com.google.android.gms.common.api.Status;

/**
 * Turns a Status into an Exception.
 */
public interface StatusExceptionFactory {
    Exception toException(Status status);
}
