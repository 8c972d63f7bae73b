/*
 * Checks that the UserAgentPublisher built by LibraryVersionUserAgentPublisher.component() joins
 * every LibraryVersion set entry as name/version, separated by spaces. It also checks that a
 * version added later to the global registrar shows up on the next getUserAgent call.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

import org.junit.Test;

public class UserAgentTest {

    @Test
    public void componentPublishesTheContainersVersionsThenTheRegistrars() {
        // Runnable::run runs component work on the calling thread, so the publisher is ready when
        // get returns.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(),
                LibraryVersionUserAgentPublisher.component(),
                Component.intoSet(new LibraryVersionValue("fire-core", "19.3.0"), LibraryVersion.class),
                Component.intoSet(new LibraryVersionValue("evrera", "3.6"), LibraryVersion.class));
        UserAgentPublisher publisher = runtime.get(UserAgentPublisher.class);
        assertEquals("fire-core/19.3.0 evrera/3.6", publisher.getUserAgent());

        // The registrar is a process-wide singleton, so this entry stays for later code in the
        // same JVM.
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("late", "1.0");
        assertEquals("fire-core/19.3.0 evrera/3.6 late/1.0", publisher.getUserAgent());
    }
}
