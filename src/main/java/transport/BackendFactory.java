package transport;

import android.content.Context;

import app.core.if__2;
import j.i_2;
import app.function.do__2;

/**
 * Provider of the transport backend. Each get() builds a new one from current supplier values.
 */
public final class BackendFactory implements if__2<i_2> {
    private final do__2<Context> contextProvider;
    private final do__2<k.o0_2> eventStoreProvider;
    private final do__2<j.new__2> transportFactoryProvider;
    private final do__2<m.do__2> configProvider;

    public BackendFactory(do__2<Context> contextSupplier,
                          do__2<k.o0_2> eventStoreSupplier,
                          do__2<j.new__2> transportFactorySupplier,
                          do__2<m.do__2> configSupplier) {
        this.contextProvider = contextSupplier;
        this.eventStoreProvider = eventStoreSupplier;
        this.transportFactoryProvider = transportFactorySupplier;
        this.configProvider = configSupplier;
    }

    public static BackendFactory create(do__2<Context> contextSupplier,
                                        do__2<k.o0_2> eventStoreSupplier,
                                        do__2<j.new__2> transportFactorySupplier,
                                        do__2<m.do__2> configSupplier) {
        return new BackendFactory(contextSupplier, eventStoreSupplier, transportFactorySupplier, configSupplier);
    }

    /**
     * All four values are passed to TransportModule.createBackend, which builds the backend.
     */
    public static i_2 provideBackend(Context context, k.o0_2 eventStore,
                                     j.new__2 transportFactory, m.do__2 config) {
        return e.o0_2.oo(TransportModule.createBackend(context, eventStore, transportFactory, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public i_2 get() {
        // Each supplier is called once per get(), in constructor order.
        return provideBackend(this.contextProvider.get(), this.eventStoreProvider.get(),
                this.transportFactoryProvider.get(), this.configProvider.get());
    }
}
