package transport;

import app.core.if__2;
import app.function.do__2;

/**
 * Provider of j.new__2. Each get() builds a new factory from the current config.
 */
public final class TransportFactoryFactory implements if__2<j.new__2> {
    private final do__2<m.do__2> configProvider;

    public TransportFactoryFactory(do__2<m.do__2> configSupplier) {
        this.configProvider = configSupplier;
    }

    /**
     * The transport factory is built from the config through TransportFactories.createFactory.
     */
    public static j.new__2 provideTransportFactory(m.do__2 config) {
        return e.o0_2.oo(TransportFactories.createFactory(config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TransportFactoryFactory create(do__2<m.do__2> configSupplier) {
        return new TransportFactoryFactory(configSupplier);
    }

    @Override
    public j.new__2 get() {
        return provideTransportFactory(this.configProvider.get());
    }
}
