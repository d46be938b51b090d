/*
 * Reads all providers into a set on the first get, reads later-added providers straight into it,
 * and hands callers an unmodifiable view.
 */
package app.component;

import app.provider.Supplier;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for Firebase's LazySet: the values of all its providers, read on the first get; providers
// added later join the set.
class SetProvider<T> implements Supplier<Set<T>> {
    private final Set<Supplier<T>> providers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private volatile Set<T> values;

    @SuppressWarnings({"unchecked", "rawtypes"})
    static SetProvider<?> of(Collection<? extends Supplier<?>> providers) {
        SetProvider set = new SetProvider();
        set.providers.addAll(providers);
        return set;
    }

    synchronized void addProvider(Supplier<T> provider) {
        if (values == null) {
            providers.add(provider);
        } else {
            values.add(provider.get());
        }
    }

    @Override
    public Set<T> get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set<T> read = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    for (Supplier<T> provider : providers) {
                        read.add(provider.get());
                    }
                    providers.clear();
                    values = read;
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
