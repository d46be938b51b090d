package app.api.internal;

import app.api2.ApiAvailabilityException;
import androidx.collection.ArrayMap;
import com.google.android.gms.tasks.TaskCompletionSource;
import gms.availability.ConnectionState;

import java.util.Map;
import java.util.Set;

/**
 * Gathers one ConnectionState per API and completes the callback once pendingCount reaches 0.
 */
public final class ResultAggregator {
    private ArrayMap<ApiKey<?>, ConnectionState> results;

    private ArrayMap<ApiKey<?>, String> errorMessages;
    private TaskCompletionSource<Map<ApiKey<?>, String>> callback;
    private boolean hasFailure;
    private int pendingCount;

    public ResultAggregator(Iterable<ApiKey<?>> apis, TaskCompletionSource<Map<ApiKey<?>, String>> callback) {
        this.results = new ArrayMap<>();
        this.errorMessages = new ArrayMap<>();
        for (ApiKey<?> api : apis) {
            this.results.put(api, null);
        }
        this.pendingCount = this.results.size();
        this.callback = callback;
    }

    public final Set<ApiKey<?>> getApis() {
        return this.results.keySet();
    }

    /**
     * Records the result of one API. Once no result is pending, the callback fails if any
     * result was unsuccessful and otherwise receives the collected strings.
     *
     * @param registration The {@link ApiKey} of the API.
     * @param result       A {@link ConnectionState} indicating state of that API.
     * @param errorMessage The string recorded for that API.
     */
    public final void recordResult(ApiKey<?> registration, ConnectionState result, String errorMessage) {
        // A repeated key overwrites its entry yet still counts pendingCount down.
        results.put(registration, result);
        errorMessages.put(registration, errorMessage);
        --pendingCount;
        if (!result.isSuccess()) {
            hasFailure = true;
        }
        // Completion happens only when the count lands exactly on 0.
        if (pendingCount == 0) {

            if (hasFailure) {
                // One failed API fails the whole task, and the exception carries every recorded
                // state.
                this.callback.setException(new ApiAvailabilityException(this.results));
            } else {

                this.callback.setResult(errorMessages);

            }
        }
    }
}
