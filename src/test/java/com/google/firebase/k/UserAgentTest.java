package com.google.firebase.k;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentContainer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class UserAgentTest {

    @After
    public void emptyTheRegistrar() {
        d_2.a().b().clear();
    }

    /** A container that holds the given library versions. */
    private static ComponentContainer holding(final f_2... versions) {
        return new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> setOf(Class<T> anInterface) {
                return anInterface == f_2.class ? (Set<T>) new LinkedHashSet<>(Arrays.asList(versions))
                        : Collections.<T>emptySet();
            }
        };
    }

    @Test
    public void componentPublishesTheContainersVersionsThenTheRegistrars() {
        h_2 publisher = c_2.b().getFactory().create(holding(new a_2("core", "19.3.0"), new a_2("lib-b", "2.1")));
        assertEquals("core/19.3.0 lib-b/2.1", publisher.a());

        d_2.a().b().add(new a_2("late", "1.0"));
        d_2.a().b().add(new a_2("later", "0.9"));
        assertEquals("core/19.3.0 lib-b/2.1 late/1.0 later/0.9", publisher.a());
    }
}
