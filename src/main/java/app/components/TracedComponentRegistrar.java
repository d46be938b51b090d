package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import app.component.ComponentDependency;
import app.component.SchemaItem;

public class TracedComponentRegistrar implements v0.o0o_2 {

    /**
     * Runs the component's own factory inside a trace section; finally ends the section even when
     * create throws, keeping begin and end paired.
     */
    private static Object traceAndRun(String traceName, ComponentDependency dependency, SchemaItem dcb){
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
    public List<ComponentDependency<?>> do__5(ComponentRegistrar componentRegistrar) {
        List<ComponentDependency<?>> wrapped = new ArrayList();

        // Keeps the order and count of components; components without a name pass through
        // unchanged.
        for(ComponentDependency<?> component : componentRegistrar.getComponents()){
            String tracedName =  component.getName();
            ComponentDependency<?> replacement = component;

            // Named components get a factory that runs inside a trace section
            if(tracedName != null){
                replacement = component.withFactory(dcb -> traceAndRun(tracedName, component, dcb));
            }

            wrapped.add(replacement);
        }

        return wrapped;
    }
}
