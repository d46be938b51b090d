/*
 * Builds a dependency container from registrars and standalone components and hands out lazily
 * created instances by interface. The constructor gathers components, including the event executor
 * and the runtime itself, and runs registerComponents under the instance lock. That step loads
 * registrars, checks for cycles and wraps each component in a LazyProvider. It then indexes value
 * components by interface and the rest into per-interface set providers, and validates
 * dependencies. Lookups read the same maps under the same lock, and eager instances are created
 * only once initialize has recorded the default-app flag.
 */
package app.component;

import android.util.Log;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyException;
import com.google.firebase.components.InvalidRegistrarException;
import com.google.firebase.components.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import app.provider.Supplier;

import com.google.firebase.components.ComponentRegistrar;

import app.lookup.ComponentLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class ComponentRuntime extends ComponentContainer implements ComponentLookup {
    /**
     * Shared answer for set lookups with no contributors, so callers get an empty set instead of
     * null.
     */
    private static final Supplier<Set<Object>> EMPTY_PROVIDER = Collections::emptySet;

    /**
     * Each registered component mapped to its LazyProvider; its key set is also the input for
     * cycle checks and dependency validation.
     */
    private final Map<Component<?>, Supplier<?>> providers = new HashMap<>();
    private final Map<Class<?>, Supplier<?>> providersByType = new HashMap<>();
    private final Map<Class<?>, SetProvider<?>> setProviders = new HashMap<>();
    /**
     * Null until initialize stores the default-app flag; compareAndSet lets it be set at most
     * once.
     */
    private final AtomicReference<Boolean> eagerSetting = new AtomicReference<>();
    /**
     * Registrar suppliers not yet consumed; entries are removed as they are processed.
     */
    private final List<Supplier<ComponentRegistrar>> registrars;
    private final ComponentRegistrarProcessor monitor;
    private final EventExecutor eventExecutor;

    private ComponentRuntime(
            Executor executor,
            Iterable<Supplier<ComponentRegistrar>> providers,
            Collection<Component<?>> standaloneComponents,
            ComponentRegistrarProcessor monitor) {
        this.eventExecutor = new EventExecutor(executor);
        this.monitor = monitor;

        List<Component<?>> components = new ArrayList<>();
        // The event executor is registered as its Publisher and Subscriber, and the runtime as
        // ComponentLookup, so components can depend on both like any other.
        components.add(
                Component.of(
                        eventExecutor, EventExecutor.class, Publisher.class, Subscriber.class));
        components.add(Component.of(this, ComponentLookup.class));
        for (Component<?> component : standaloneComponents) {
            if (component != null) {
                components.add(component);
            }
        }
        this.registrars = toList(providers);

        registerComponents(components);
    }

    private void registerComponents(List<Component<?>> components) {
        List<Runnable> futureInits = new ArrayList<>();
        synchronized (this) {
            Iterator<Supplier<ComponentRegistrar>> iterator = registrars.iterator();
            while (iterator.hasNext()) {
                Supplier<ComponentRegistrar> provider = iterator.next();
                try {
                    ComponentRegistrar registrar = provider.get();
                    // A registrar supplier that yields null stays in the list; only processed or
                    // invalid registrars are removed, and any other exception propagates out of
                    // the constructor.
                    if (registrar != null) {
                        components.addAll(monitor.processRegistrar(registrar));
                        iterator.remove();
                    }
                } catch (InvalidRegistrarException ex) {
                    iterator.remove();
                    Log.w("ComponentDiscovery", "Invalid component registrar.", ex);
                }
            }
            // On the first pass providers is empty, so only the new components are checked;
            // otherwise the already registered components are included in the check.
            if (providers.isEmpty()) {
                CycleDetector.check(components);
            } else {
                List<Component<?>> allComponents = new ArrayList<>(providers.keySet());
                allComponents.addAll(components);
                CycleDetector.check(allComponents);
            }
            // Each component is instantiated lazily on first request
            for (Component<?> component : components) {
                final Component<?> finalComponent = component;
                LazyProvider<Object> lazyProvider =
                        new LazyProvider<>(() -> instantiate(finalComponent));
                providers.put(component, lazyProvider);
            }
            // Order matters: both linking steps must fill providersByType and setProviders before
            // validateDependencies looks for missing interfaces.
            futureInits.addAll(linkInterfaceProviders(components));
            futureInits.addAll(collectSetProviders());
            validateDependencies();
        }
        // Linking into already published providers happens outside the lock
        for (Runnable r : futureInits) {
            r.run();
        }
        // During construction eagerSetting is still null, so this does nothing until initialize
        // has been called.
        runEagerInit();
    }

    private void initializeEager(
            Map<Component<?>, Supplier<?>> components, boolean isDefaultApp) {
        for (Map.Entry<Component<?>, Supplier<?>> entry : components.entrySet()) {
            Component<?> component = entry.getKey();
            Supplier<?> provider = entry.getValue();
            // A component is built here when it is always eager, or when it is
            // eager-in-default-app and isDefaultApp is true; for a non-default app only the first
            // kind runs.
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && isDefaultApp)) {
                provider.get();
            }
        }
        // The event executor's queue is drained only after the eager instances have been
        // requested.
        eventExecutor.drainQueue();
    }

    private List<Runnable> collectSetProviders() {
        List<Runnable> pending = new ArrayList<>();
        Map<Class<?>, Set<Supplier<?>>> intermediarySetMap = new HashMap<>();

        // The whole providers map is scanned, not just the new batch; components whose isValue()
        // is true are left to linkInterfaceProviders.
        for (Map.Entry<Component<?>, Supplier<?>> entry : providers.entrySet()) {
            Component<?> component = entry.getKey();

            if (component.isValue()) {
                continue;
            }

            Supplier<?> provider = entry.getValue();
            for (Class<?> intf : component.getProvidedInterfaces()) {
                if (!intermediarySetMap.containsKey(intf)) {
                    intermediarySetMap.put(intf, new HashSet<>());
                }
                final Set<Supplier<?>> intSet = intermediarySetMap.get(intf);
                intSet.add(provider);
            }
        }
        for (Map.Entry<Class<?>, Set<Supplier<?>>> entry : intermediarySetMap.entrySet()) {
            // An interface seen for the first time gets a new SetProvider over the collected
            // suppliers; an existing one gets each supplier added later through a pending
            // runnable.
            if (!setProviders.containsKey(entry.getKey())) {
                setProviders.put(entry.getKey(), SetProvider.of(entry.getValue()));
            } else {
                final SetProvider<?> prev = setProviders.get(entry.getKey());
                for (Supplier<?> provider : entry.getValue()) {
                    pending.add(() -> addToSet(prev, provider));
                }
            }
        }
        return pending;
    }

    private List<Runnable> linkInterfaceProviders(List<Component<?>> components) {
        List<Runnable> pending = new ArrayList<>();

        for (Component<?> component : components) {
            if (!component.isValue()) {
                continue;
            }

            // Value components index their LazyProvider under each provided interface, and the
            // first one claims an interface directly.
            Supplier<?> provider = providers.get(component);
            for (Class<?> intf : component.getProvidedInterfaces()) {
                if (!providersByType.containsKey(intf)) {
                    providersByType.put(intf, provider);
                } else {
                    // When the interface already has an entry, that entry is cast to
                    // DeferredProvider and the new provider becomes its delegate once the lock is
                    // released.
                    final DeferredProvider<?> dr = (DeferredProvider<?>) providersByType.get(intf);
                    pending.add(() -> linkDeferred(dr, provider));
                }
            }
        }
        return pending;
    }

    // Fails on missing required dependencies and fills optional ones with empty providers
    private void validateDependencies() {
        for (Component<?> component : providers.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                // A set dependency with no contributors gets an empty SetProvider here, so on this
                // pass it does not reach the required check.
                if (dependency.isSet() && !setProviders.containsKey(dependency.getInterface())) {
                    setProviders.put(dependency.getInterface(), SetProvider.of(Collections.emptySet()));
                } else if (!providersByType.containsKey(dependency.getInterface())) {
                    if (dependency.isRequired()) {
                        throw new DependencyException(
                                String.format(
                                        "Unsatisfied dependency for component %s: %s",
                                        component, dependency.getInterface()));
                    }
                    if (!dependency.isSet()) {
                        // An optional non-set dependency gets an empty DeferredProvider, so
                        // getProvider returns that rather than null.
                        providersByType.put(dependency.getInterface(), DeferredProvider.empty());
                    }
                }
            }
        }
    }

    private void runEagerInit() {
        final Boolean currentEagerSetting = eagerSetting.get();
        if (currentEagerSetting != null) {
            initializeEager(providers, currentEagerSetting);
        }
    }

    public static Builder builder(Executor executor) {
        return new Builder(executor);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addToSet(final SetProvider setProvider, Supplier provider) {
        setProvider.addProvider(provider);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void linkDeferred(
            final DeferredProvider deferredProvider, Supplier provider) {
        deferredProvider.setDelegate(provider);
    }

    private Object instantiate(Component<?> component) {
        return component.getFactory().create(new ComponentInstantiator(component, this));
    }

    /**
     * The registrars are copied into an owned ArrayList so registerComponents can remove entries
     * through its iterator.
     */
    private static <T> List<T> toList(Iterable<T> iterable) {
        List<T> result = new ArrayList<>();
        for (T t : iterable) {
            result.add(t);
        }
        return result;
    }

    @Override
    public synchronized <T> Supplier<T> getProvider(Class<T> anInterface) {
        // A null interface fails fast; an interface that was never registered or filled in by
        // validation returns null.
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        return (Supplier<T>) providersByType.get(anInterface);
    }

    @Override
    public synchronized <T> Supplier<Set<T>> getSetProvider(Class<T> anInterface) {
        final SetProvider<?> provider = setProviders.get(anInterface);
        if (provider != null) {
            return (SetProvider<T>) provider;
        }
        // Unknown interfaces get the shared empty-set supplier, cast through the raw type.
        return (Supplier<Set<T>>) (Supplier) EMPTY_PROVIDER;
    }

    public void initialize(boolean isDefaultApp) {
        // Only the first call proceeds; later calls, with either flag, return without effect.
        if (!eagerSetting.compareAndSet(null, isDefaultApp)) {
            return;
        }
        final Map<Component<?>, Supplier<?>> copy;
        synchronized (this) {
            // The map is copied under the lock and the instances are created outside it, so other
            // threads' lookups are not held up while factories run.
            copy = new HashMap<>(providers);
        }
        initializeEager(copy, isDefaultApp);
    }

    public static final class Builder {
        private final List<Supplier<ComponentRegistrar>> registrars = new ArrayList<>();
        private final List<Component<?>> components = new ArrayList<>();
        private ComponentRegistrarProcessor monitor = ComponentRegistrarProcessor.NOOP;
        private final Executor executor;

        Builder(Executor executor) {
            this.executor = executor;
        }

        public Builder addRegistrars(Collection<Supplier<ComponentRegistrar>> suppliers) {
            registrars.addAll(suppliers);
            return this;
        }

        public Builder addRegistrar(ComponentRegistrar registrar) {
            // A ready registrar is wrapped in a supplier that returns it, so it can share the list
            // with lazily supplied ones.
            registrars.add(() -> registrar);
            return this;
        }

        public Builder addComponent(Component<?> component) {
            components.add(component);
            return this;
        }

        public Builder setMonitor(ComponentRegistrarProcessor monitor) {
            this.monitor = monitor;
            return this;
        }

        public ComponentRuntime build() {
            return new ComponentRuntime(executor, registrars, components, monitor);
        }
    }
}
