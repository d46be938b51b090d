/*
 * Maps each interface to the value component providing it and fails on duplicates, then walks
 * direct non-set dependencies depth first, throwing when a component reappears on the current
 * path; unprovided dependencies are skipped.
 */
package app.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Stand-in for Firebase's CycleDetector (package-private in firebase-components): fails when two value
// components provide one interface, or when direct (non-provider, non-set) dependencies form a cycle.
class CycleDetector {
    static void check(List<Component<?>> components) {
        Map<Class<?>, Component<?>> byInterface = new HashMap<>();
        for (Component<?> component : components) {
            if (!component.isValue()) {
                continue;
            }
            for (Class<?> anInterface : component.getProvidedInterfaces()) {
                if (byInterface.put(anInterface, component) != null) {
                    throw new IllegalArgumentException(
                            String.format("Multiple components provide %s.", anInterface));
                }
            }
        }
        Set<Component<?>> done = new HashSet<>();
        for (Component<?> component : components) {
            visit(component, byInterface, new HashSet<>(), done);
        }
    }

    private static void visit(Component<?> component, Map<Class<?>, Component<?>> byInterface,
                              Set<Component<?>> path, Set<Component<?>> done) {
        if (done.contains(component)) {
            return;
        }
        if (!path.add(component)) {
            throw new DependencyException("Dependency cycle detected: " + path);
        }
        for (Dependency dependency : component.getDependencies()) {
            Component<?> next = byInterface.get(dependency.getInterface());
            if (dependency.isDirectInjection() && !dependency.isSet() && next != null) {
                visit(next, byInterface, path, done);
            }
        }
        path.remove(component);
        done.add(component);
    }
}
