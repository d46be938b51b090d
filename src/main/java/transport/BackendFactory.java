/*
 * Dagger-style factory that yields the WorkScheduler used by the transport runtime. get() takes a
 * value from each of its four providers and passes them to provideBackend. provideBackend builds
 * the scheduler through TransportModule and rejects a null result. The constructor and create only
 * store the providers, so nothing is built until get() is called.
 */
package transport;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import javax.inject.Provider;

public final class BackendFactory implements Factory<WorkScheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SchedulerConfig> transportFactoryProvider;
    private final Provider<Clock> configProvider;

    public BackendFactory(Provider<Context> contextSupplier,
                          Provider<EventStore> eventStoreSupplier,
                          Provider<SchedulerConfig> transportFactorySupplier,
                          Provider<Clock> configSupplier) {
        this.contextProvider = contextSupplier;
        this.eventStoreProvider = eventStoreSupplier;
        this.transportFactoryProvider = transportFactorySupplier;
        this.configProvider = configSupplier;
    }

    public static BackendFactory create(Provider<Context> contextSupplier,
                                        Provider<EventStore> eventStoreSupplier,
                                        Provider<SchedulerConfig> transportFactorySupplier,
                                        Provider<Clock> configSupplier) {
        // Static entry point that does the same as calling the constructor.
        return new BackendFactory(contextSupplier, eventStoreSupplier, transportFactorySupplier, configSupplier);
    }

    public static WorkScheduler provideBackend(Context context, EventStore eventStore,
                                     SchedulerConfig transportFactory, Clock config) {
        // checkNotNull throws NullPointerException with this message if createBackend returns
        // null.
        return Preconditions.checkNotNull(TransportModule.createBackend(context, eventStore, transportFactory, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // Each call asks every provider again, so whether the scheduler is shared depends on how
        // those providers are scoped. Arguments are fetched in constructor order.
        return provideBackend(this.contextProvider.get(), this.eventStoreProvider.get(),
                this.transportFactoryProvider.get(), this.configProvider.get());
    }
}
