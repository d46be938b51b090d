/*
 * Rewrites the component list of a Firebase ComponentRegistrar so that each named component builds
 * its instance inside an Android trace section labelled with that name. Components whose name is
 * null are passed through unchanged. The returned list keeps the registrar's order and size.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

    /**
     * Runs the component's original factory between beginSection and endSection; the finally block
     * closes the section even when the factory throws, keeping begin/end calls balanced.
     */
    private static Object traceAndRun(String traceName, Component dependency, ComponentContainer dcb){
        Object resolved;
        try {
            TraceSections.beginSection(traceName);
            resolved = dependency.getFactory().create(dcb);
        } finally {
            TraceSections.endSection();
        }
        return resolved;
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        // Collects one entry per input component, original or rewrapped, in the same order.
        List<Component<?>> wrapped = new ArrayList();

        for(Component<?> component : componentRegistrar.getComponents()){
            // Captured by the lambda below, so the trace label is fixed when the list is built,
            // not when the factory runs.
            String tracedName =  component.getName();
            Component<?> replacement = component;

            // Named components get a factory that runs inside a trace section
            if(tracedName != null){
                replacement = ((Component<Object>) component).withFactory(dcb -> traceAndRun(tracedName, component, dcb));
            }

            wrapped.add(replacement);
        }

        return wrapped;
    }
}
