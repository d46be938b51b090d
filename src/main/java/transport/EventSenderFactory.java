/*
 * Dagger-style factory for DefaultEventSender. The constructor and create only store five
 * providers. Each get() fetches one value from every provider and passes them to newInstance,
 * which calls the DefaultEventSender constructor in the same argument order. A change to that
 * constructor must therefore be mirrored in newInstance, in get and in the field list.
 */
package transport;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class EventSenderFactory implements Factory<DefaultEventSender> {
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<WorkScheduler> jobSchedulerProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SynchronizationGuard> guardProvider;

    public EventSenderFactory(Provider<Executor> executorSupplier,
                              Provider<BackendRegistry> registrySupplier,
                              Provider<WorkScheduler> jobSchedulerSupplier,
                              Provider<EventStore> eventStoreSupplier,
                              Provider<SynchronizationGuard> guardSupplier) {
        this.executorProvider = executorSupplier;
        this.registryProvider = registrySupplier;
        this.jobSchedulerProvider = jobSchedulerSupplier;
        this.eventStoreProvider = eventStoreSupplier;
        this.guardProvider = guardSupplier;
    }

    public static EventSenderFactory create(Provider<Executor> executorSupplier,
                                            Provider<BackendRegistry> registrySupplier,
                                            Provider<WorkScheduler> jobSchedulerSupplier,
                                            Provider<EventStore> eventStoreSupplier,
                                            Provider<SynchronizationGuard> guardSupplier) {
        // Static entry point that does the same as calling the constructor.
        return new EventSenderFactory(executorSupplier, registrySupplier, jobSchedulerSupplier,
                eventStoreSupplier, guardSupplier);
    }

    public static DefaultEventSender newInstance(Executor executor, BackendRegistry registry,
                                                 WorkScheduler jobScheduler, EventStore eventStore,
                                                 SynchronizationGuard guard) {
        // Builds a sender directly from ready values, without providers; no null check is applied
        // to the arguments here.
        return new DefaultEventSender(executor, registry, jobScheduler, eventStore, guard);
    }

    @Override
    public DefaultEventSender get() {
        // Each call yields a new DefaultEventSender; whether its dependencies are shared depends
        // on the providers' own scoping.
        return newInstance(this.executorProvider.get(), this.registryProvider.get(),
                this.jobSchedulerProvider.get(), this.eventStoreProvider.get(), this.guardProvider.get());
    }
}
