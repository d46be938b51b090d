package app.factory;

import config.Settings2;

// Stand-in for the runtime that app.factory.ComponentProvider builds (the original class is not in the
// tree): it only keeps the parts it is built from.
public final class ServiceBundle {
    final Settings2 eventClock;
    final Settings2 uptimeClock;
    final SchemaItem store;
    final ServiceBrokerProxy uploader;
    final app.function.Supplier<String> nameProvider;

    ServiceBundle(Settings2 eventClock, Settings2 uptimeClock, SchemaItem store,
                  ServiceBrokerProxy uploader, app.function.Supplier<String> nameProvider) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.store = store;
        this.uploader = uploader;
        this.nameProvider = nameProvider;
    }
}
