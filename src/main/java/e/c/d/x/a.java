package e.c.d.x;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

// One instance is created per user provided component.
public final class a implements ComponentFactory {
    public final String a;
    public final Component b;

    public a(String traceName, Component component) {
        this.a = traceName;
        this.b = component;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // 1. Get the trace name from user provided component name.
        final String traceName = this.a;
        // 2. Get the the user provided component.
        final Component component = this.b;

        // 3. Begin the trace section.
        try {
            // endSection sits in finally so the section closes even when the factory throws,
            // keeping begin and end calls paired on this thread.
            Trace.beginSection(traceName);
            // 4. Delegate to the user provided component factory.
            return component.getFactory().create(componentContainer);
        } finally {
            // 5. End the trace section.
            Trace.endSection();
        }
    }
}
