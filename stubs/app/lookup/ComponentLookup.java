package app.lookup;

import app.provider.Supplier;

import java.util.Set;

// Stand-in for the lookup side of Firebase's component container (the original interface is not in
// the tree): providers of one interface, or of the set of all its contributions.
public interface ComponentLookup {
    <T> Supplier<T> getProvider(Class<T> anInterface);

    <T> Supplier<Set<T>> getSetProvider(Class<T> anInterface);
}
