package transport;

import d.for__2;
import app.core.if__2;
import j.i_2;
import app.function.do__2;

import java.util.concurrent.Executor;

/**
 * Provider of DefaultEventSender. Each get() builds a fresh instance, and nothing is cached.
 */
public final class EventSenderFactory implements if__2<DefaultEventSender> {
    private final do__2<Executor> executorProvider;
    private final do__2<for__2> registryProvider;
    private final do__2<i_2> jobSchedulerProvider;
    private final do__2<k.o0_2> eventStoreProvider;
    private final do__2<l.if__2> guardProvider;

    public EventSenderFactory(do__2<Executor> executorSupplier,
                              do__2<for__2> registrySupplier,
                              do__2<i_2> jobSchedulerSupplier,
                              do__2<k.o0_2> eventStoreSupplier,
                              do__2<l.if__2> guardSupplier) {
        this.executorProvider = executorSupplier;
        this.registryProvider = registrySupplier;
        this.jobSchedulerProvider = jobSchedulerSupplier;
        this.eventStoreProvider = eventStoreSupplier;
        this.guardProvider = guardSupplier;
    }

    /**
     * Only stores the suppliers; none of them is called until get().
     */
    public static EventSenderFactory create(do__2<Executor> executorSupplier,
                                            do__2<for__2> registrySupplier,
                                            do__2<i_2> jobSchedulerSupplier,
                                            do__2<k.o0_2> eventStoreSupplier,
                                            do__2<l.if__2> guardSupplier) {
        return new EventSenderFactory(executorSupplier, registrySupplier, jobSchedulerSupplier,
                eventStoreSupplier, guardSupplier);
    }

    /**
     * Builds directly from ready values without going through suppliers.
     */
    public static DefaultEventSender newInstance(Executor executor, for__2 registry,
                                                 i_2 jobScheduler, k.o0_2 eventStore,
                                                 l.if__2 guard) {
        return new DefaultEventSender(executor, registry, jobScheduler, eventStore, guard);
    }

    @Override
    public DefaultEventSender get() {
        // Calls every supplier once per get(). The argument order must match the
        // DefaultEventSender constructor: executor, registry, scheduler, store, guard.
        return newInstance(this.executorProvider.get(), this.registryProvider.get(),
                this.jobSchedulerProvider.get(), this.eventStoreProvider.get(), this.guardProvider.get());
    }
}
