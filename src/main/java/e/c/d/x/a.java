package e.c.d.x;

import android.os.Trace;

import e.c.d.m.o;
import e.c.d.m.p;
import e.c.d.m.q;

// One instance is created per user provided component.
public final class a implements q {
    public final String a;
    public final o b;

    public a(String traceName, o component) {
        this.a = traceName;
        this.b = component;
    }

    @Override
    public final Object a(p componentContainer) {
        // 1. Get the trace name from user provided component name.
        final String traceName = this.a;
        // 2. Get the the user provided component.
        final o component = this.b;

        // 3. Begin the trace section.
        try {
            // endSection sits in finally so the section closes even when the factory throws,
            // keeping begin and end calls paired on this thread.
            Trace.beginSection(traceName);
            // 4. Delegate to the user provided component factory.
            return component.f.a(componentContainer);
        } finally {
            // 5. End the trace section.
            Trace.endSection();
        }
    }
}
