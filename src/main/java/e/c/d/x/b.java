package e.c.d.x;

import com.google.firebase.components.ComponentRegistrar;

import e.c.d.m.o;
import e.c.d.m.q;
import e.c.d.m.r;

import java.util.ArrayList;
import java.util.List;

public class b implements r {

    @Override
    public List<o<?>> a(ComponentRegistrar registrar) {
        // The result keeps the registrar's order and size: every component appears exactly once,
        // either wrapped or as it was.
        List<o<?>> list = new ArrayList<>();
        List<o<?>> components = registrar.getComponents();

        for (o<?> component : components) {
            String name = component.a;

            // If there is no component name, keep the same component.
            if (name == null) {
                list.add(component);
                continue;
            }
            // Every other field is copied unchanged into the new component, so only its factory
            // differs from the original.
            q componentFactory = new a(name, component);

            // Replace the factory of the injected component with the tracing factory.
            o<?> newComponent =
                    new o<>(
                            name,
                            component.b,
                            component.c,
                            component.d,
                            component.e,
                            componentFactory,
                            component.g);
            list.add(newComponent);
        }
        return list;
    }
}
