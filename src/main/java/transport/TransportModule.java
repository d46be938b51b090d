/*
 * The scheduler receives the context, the event store and the scheduler config. Each call returns
 * a new instance, so any sharing depends on how the caller scopes it.
 */
package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Builds the JobInfoScheduler backend used by BackendFactory.
 */
public abstract class TransportModule {
    static WorkScheduler createBackend(Context context, EventStore eventStore,
                             SchedulerConfig transportFactory, Clock config) {
        return new JobInfoScheduler(context, eventStore, transportFactory);
    }
}
