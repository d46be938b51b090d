/*
 * Passes a component factory's lookups to the runtime after checking the interface against one set
 * of all declared dependencies, whatever their kind, whereas Firebase checks direct, provider,
 * deferred and set requests against separate sets.
 */
package app.component;

import app.provider.Supplier;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

// Stand-in for Firebase's RestrictedComponentContainer (package-private in firebase-components): what
// a component's factory sees, limited to the interfaces the component declared as dependencies.
class ComponentInstantiator implements ComponentContainer {
    private final Set<Class<?>> allowed = new HashSet<>();
    private final ComponentRuntime runtime;

    ComponentInstantiator(Component<?> component, ComponentRuntime runtime) {
        for (Dependency dependency : component.getDependencies()) {
            allowed.add(dependency.getInterface());
        }
        this.runtime = runtime;
    }

    private void checkAllowed(Class<?> anInterface) {
        if (!allowed.contains(anInterface)) {
            throw new DependencyException(String.format(
                    "Attempting to request an undeclared dependency %s.", anInterface));
        }
    }

    @Override
    public <T> T get(Class<T> anInterface) {
        checkAllowed(anInterface);
        return runtime.get(anInterface);
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        checkAllowed(anInterface);
        Supplier<T> provider = runtime.getProvider(anInterface);
        return provider == null ? null : provider::get;
    }

    @Override
    public <T> Deferred<T> getDeferred(Class<T> anInterface) {
        Provider<T> provider = getProvider(anInterface);
        return handler -> handler.handle(provider);
    }

    @Override
    public <T> Set<T> setOf(Class<T> anInterface) {
        checkAllowed(anInterface);
        return runtime.getSetProvider(anInterface).get();
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        checkAllowed(anInterface);
        return runtime.getSetProvider(anInterface)::get;
    }
}
