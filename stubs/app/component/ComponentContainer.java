package app.component;

import app.provider.Supplier;

import java.util.Set;

// Stand-in for Firebase's AbstractComponentContainer (package-private in firebase-components): get
// reads through getProvider, null when nothing provides the interface.
public abstract class ComponentContainer {
    public abstract <T> Supplier<T> getProvider(Class<T> anInterface);

    public abstract <T> Supplier<Set<T>> getSetProvider(Class<T> anInterface);

    public <T> T get(Class<T> anInterface) {
        Supplier<T> provider = getProvider(anInterface);
        return provider == null ? null : provider.get();
    }
}
