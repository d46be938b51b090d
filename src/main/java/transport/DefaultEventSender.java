/*
 * Accepts events for sending and moves the work onto an executor. There, dispatch looks up the
 * event's backend by name, lets that backend decorate the event, and then stores it and schedules
 * upload work inside the guard's critical section. The callback always learns the outcome: null
 * for success, or the exception for failure.
 */
package transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class DefaultEventSender implements EventSender {
    private static final Logger LOGGER;
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final WorkScheduler jobScheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    public DefaultEventSender(Executor executor, BackendRegistry backendRegistry,
                              WorkScheduler jobScheduler, EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.jobScheduler = jobScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    static {
        // The logger is named after TransportRuntime, not this class, so log output appears under that name.
        LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    }

    /**
     * Runs on an executor thread, so exceptions here never reach the caller of send and are
     * reported only through the callback.
     */
    private void dispatch(TransportContext event, TransportScheduleCallback callback, EventInternal info) {
        try {
            TransportBackend backend = this.backendRegistry.get(event.getBackendName());
            if (backend == null) {
                String errorMsg = String.format("Transport backend '%s' is not registered",
                        event.getBackendName());
                LOGGER.warning(errorMsg);
                // An unknown backend name is reported as IllegalArgumentException, and nothing is
                // stored.
                callback.onSchedule(new IllegalArgumentException(errorMsg));
                return;
            }

            EventInternal extras = backend.decorate(info);
            // Persisting and scheduling run as one guarded unit; if either one throws, the catch
            // below passes the exception to the callback.
            this.guard.runCriticalSection(() -> this.persistAndSchedule(event, extras));

            // Success is reported only after both guarded steps have finished.
            callback.onSchedule(null);
        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }

    private Object persistAndSchedule(TransportContext event, EventInternal extras) {
        this.eventStore.persist(event, extras);
        // Schedules the job with attempt number 1.
        this.jobScheduler.schedule(event, 1);
        // runCriticalSection expects a section that returns a value, so null is returned.
        return null;
    }

    @Override
    public void send(TransportContext event, EventInternal extras, TransportScheduleCallback callback) {
        // send returns at once; the callback may run later on an executor thread.
        this.executor.execute(() -> this.dispatch(event, callback, extras));
    }
}
