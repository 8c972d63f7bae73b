package com.google.firebase.k;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

public class UserAgentTest {

    @After
    public void emptyTheRegistrar() {
        d_2.a().b().clear();
    }

    @Test
    public void componentPublishesTheContainersVersionsThenTheRegistrars() {
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(),
                c_2.b(), Component.intoSet(new a_2("fire-core", "19.3.0"), f_2.class),
                Component.intoSet(new a_2("evrera", "3.6"), f_2.class));
        h_2 publisher = runtime.get(h_2.class);
        assertEquals("fire-core/19.3.0 evrera/3.6", publisher.a());

        d_2.a().b().add(new a_2("late", "1.0"));
        d_2.a().b().add(new a_2("later", "0.9"));
        assertEquals("fire-core/19.3.0 evrera/3.6 late/1.0 later/0.9", publisher.a());
    }
}
