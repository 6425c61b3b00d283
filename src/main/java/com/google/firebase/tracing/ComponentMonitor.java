/*
 * Rewrites a Firebase component registrar's list so each named component is created through a
 * TracingComponentFactory. That factory wraps the creation in an Android trace section named after
 * the component. Unnamed components pass through unchanged, and the list keeps its original order.
 */
package com.google.firebase.tracing;

import com.google.firebase.components.ComponentRegistrar;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class ComponentMonitor implements ComponentRegistrarProcessor {

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> list = new ArrayList<>();
        List<Component<?>> components = registrar.getComponents();

        for (Component<?> component : components) {
            String name = component.getName();

            // If there is no component name, keep the same component.
            if (name == null) {
                list.add(component);
                continue;
            }
            // One tracing factory per named component; it keeps the original component so it can
            // delegate to that component's own factory.
            ComponentFactory componentFactory = new TracingComponentFactory(name, component);

            // Replace the factory of the injected component with the tracing factory.
            Component<?> newComponent = component.withFactory(componentFactory);
            list.add(newComponent);
        }
        return list;
    }
}
