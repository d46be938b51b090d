/*
 * Builds a ServiceBundle on demand from five suppliers. Each get() call pulls fresh values from
 * four of them and passes the name supplier through without calling it. The static build step does
 * the construction and casts two loosely typed arguments, so get() and direct callers share one
 * route.
 */
package app.factory;

import config.Settings2;

public final class ComponentProvider implements app.core.Supplier<ServiceBundle> {

    private final app.function.Supplier<Settings2> sessionProvider;
    private final app.function.Supplier<Settings2> configProvider;
    private final app.function.Supplier<SchemaItem> repositoryProvider;
    private final app.function.Supplier<ServiceBrokerProxy> clockProvider;
    private final app.function.Supplier<String> nameProvider;

    public ComponentProvider(
            app.function.Supplier<Settings2> sessionProvider,
            app.function.Supplier<Settings2> configProvider,
            app.function.Supplier<SchemaItem> repositoryProvider,
            app.function.Supplier<ServiceBrokerProxy> clockProvider,
            app.function.Supplier<String> nameProvider) {
        // Suppliers are stored without null checks, so a null one among the first four fails with
        // NullPointerException only when get() runs.
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.clockProvider = clockProvider;
        this.nameProvider = nameProvider;
    }

    public static ComponentProvider create(
            app.function.Supplier<Settings2> sessionProvider,
            app.function.Supplier<Settings2> configProvider,
            app.function.Supplier<SchemaItem> repositoryProvider,
            app.function.Supplier<ServiceBrokerProxy> clockProvider,
            app.function.Supplier<String> nameProvider) {
        return new ComponentProvider(sessionProvider, configProvider,
                repositoryProvider, clockProvider, nameProvider);
    }

    /**
     * A non-null argument of the wrong type fails with ClassCastException at its cast, while null
     * passes through. nameProvider is handed on as is, so ServiceBundle decides when the name is
     * read.
     */
    public static ServiceBundle build(
            Settings2 param, Settings2 repository, Object indexingProvider,
            Object clock, app.function.Supplier<String> nameProvider) {
        return new ServiceBundle(param, repository, (SchemaItem) indexingProvider,
                (ServiceBrokerProxy) clock, nameProvider);
    }

    @Override
    public ServiceBundle get() {
        // Java evaluates arguments left to right, so the suppliers run in the order session,
        // config, repository, clock. Each call builds a new ServiceBundle.
        return build(sessionProvider.get(), configProvider.get(),
                repositoryProvider.get(), clockProvider.get(), nameProvider);
    }
}
