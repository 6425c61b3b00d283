package com.google.firebase.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

// One instance is created per user provided component.
public final class TracingComponentFactory implements ComponentFactory {
    public final String traceName;
    public final Component component;

    public TracingComponentFactory(String traceName, Component component) {
        this.traceName = traceName;
        this.component = component;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Begin the trace section, named after the user provided component.
        try {
            // endSection sits in finally so the section closes even when the factory throws,
            // keeping begin and end calls paired on this thread.
            Trace.beginSection(traceName);
            // Delegate to the user provided component factory.
            return component.getFactory().create(componentContainer);
        } finally {
            // End the trace section.
            Trace.endSection();
        }
    }
}
