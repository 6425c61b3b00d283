/*
 * Checks that ComponentMonitor.processRegistrar keeps a registrar's order, returns unnamed
 * components as the same objects, and replaces a named one with a copy of the same name and
 * interfaces whose factory runs the original inside a trace section named after the component,
 * closed again once create returns.
 */
package com.calverix.radiokhmerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.tracing.ComponentMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TracingTest {

    @Test
    public void namedComponentsAreCreatedInATraceSectionAndUnnamedOnesKept() {
        Object instance = new Object();
        List<String> sectionsDuringCreate = new ArrayList<>();
        Component<Object> named = Component.builder(Object.class).name("named").factory(container -> {
            // Records the trace sections open at the moment the factory runs.
            sectionsDuringCreate.addAll(ShadowTrace.getCurrentSections());
            return instance;
        }).build();
        Component<String> unnamed = Component.builder(String.class).factory(container -> "plain").build();
        ComponentRegistrar registrar = () -> List.of(unnamed, named);

        List<Component<?>> processed = new ComponentMonitor().processRegistrar(registrar);

        assertEquals(2, processed.size());
        assertSame(unnamed, processed.get(0));
        Component<?> traced = processed.get(1);
        assertNotSame(named, traced);
        assertEquals("named", traced.getName());
        assertEquals(named.getProvidedInterfaces(), traced.getProvidedInterfaces());
        // Creating through the copy returns the original factory's object, here with a null
        // container.
        assertSame(instance, traced.getFactory().create(null));
        assertEquals(List.of("named"), sectionsDuringCreate);
        // No section is left open after create.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
