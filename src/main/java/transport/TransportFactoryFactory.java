/*
 * get() reads a Clock from its provider and routes it through provideTransportFactory to
 * TransportFactories.createFactory, which returns the library's default config for that clock.
 */
package transport;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider of SchedulerConfig. Each get() builds a new factory from the current config.
 */
public final class TransportFactoryFactory implements Factory<SchedulerConfig> {
    private final Provider<Clock> configProvider;

    public TransportFactoryFactory(Provider<Clock> configSupplier) {
        this.configProvider = configSupplier;
    }

    public static SchedulerConfig provideTransportFactory(Clock config) {
        // checkNotNull throws NullPointerException with this message if the default config comes
        // back null.
        return Preconditions.checkNotNull(TransportFactories.createFactory(config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TransportFactoryFactory create(Provider<Clock> configSupplier) {
        // Only stores the provider; no config is built until get() is called.
        return new TransportFactoryFactory(configSupplier);
    }

    @Override
    public SchedulerConfig get() {
        return provideTransportFactory(this.configProvider.get());
    }
}
