package transport;

import a.ooo_2;
import c.e_2;
import c.oo0_2;
import c.this__2;

import d.else__2;
import d.for__2;

import j.i_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.factory.o0_2;

import app.task.if__2;

/**
 * Sends events on the executor. The callback gets null on success or the exception that stopped
 * it.
 */
public class DefaultEventSender implements EventSender {
    private static final Logger LOGGER;
    private final Executor executor;
    private final for__2 backendRegistry;
    private final i_2 jobScheduler;
    private final o0_2 eventStore;
    private final if__2 guard;

    public DefaultEventSender(Executor executor, for__2 backendRegistry,
                              i_2 jobScheduler, o0_2 eventStore, if__2 guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.jobScheduler = jobScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    static {
        // The logger is named after e_2, not this class, so log output appears under that name.
        LOGGER = Logger.getLogger(e_2.class.getName());
    }

    private void dispatch(this__2 event, ooo_2 callback, oo0_2 info) {
        try {
            else__2 backend = this.backendRegistry.get(event.if__4());
            // An unregistered backend name reports IllegalArgumentException, and nothing is stored
            // or scheduled.
            if (backend == null) {
                String errorMsg = String.format("Transport backend '%s' is not registered",
                        event.if__4());
                LOGGER.warning(errorMsg);
                callback.do__5(new IllegalArgumentException(errorMsg));
                return;
            }

            oo0_2 extras = backend.if__4(info);
            // Storing and scheduling run through the guard. An exception from them is caught below
            // and passed to the callback.
            this.guard.try__4(() -> this.persistAndSchedule(event, extras));

            // A null argument signals success.
            callback.do__5(null);
        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.do__5(e);
        }
    }

    private Object persistAndSchedule(this__2 event, oo0_2 extras) {
        this.eventStore.o0(event, extras);
        this.jobScheduler.do__5(event, 1);
        return null;
    }

    @Override
    public void send(this__2 event, oo0_2 extras, ooo_2 callback) {
        // Returns at once; dispatch and the callback run on an executor thread.
        this.executor.execute(() -> this.dispatch(event, callback, extras));
    }
}
