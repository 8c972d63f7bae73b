/*
 * Builds a user-agent string from library name/version pairs. The component wires the factory to a
 * set dependency on LibraryVersion, the constructor formats that injected set once, and
 * getUserAgent appends whatever the global registrar holds at call time.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionUserAgentPublisher implements UserAgentPublisher {

    private final String userAgent;
    private final GlobalLibraryVersionRegistrar registrar;

    LibraryVersionUserAgentPublisher(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registry) {
        this.userAgent = toUserAgent(libraryVersions);
        this.registrar = registry;
    }

    /**
     * The component declares a set dependency on LibraryVersion, so the publisher is built only
     * after all library versions are available.
     */
    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(UserAgentPublisherFactory.getInstance());
        return builder.build();
    }

    /**
     * Joins each entry as "name/version", separated by single spaces with none trailing; for
     * example, a 1.0 and b 2.1 give "a/1.0 b/2.1", and an empty set gives "".
     */
    private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder userAgent = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraryVersions.iterator();

        while(iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            userAgent.append(version.getLibraryName()).append('/').append(version.getVersion());
            if(iterator.hasNext()) {
                userAgent.append(' ');
            }
        }

        return userAgent.toString();
    }

    @Override
    public String getUserAgent() {
        // The registrar is read on every call, so later registrations appear. With none, the
        // cached string is returned without a trailing space.
        return this.registrar.getRegisteredVersions().isEmpty()?this.userAgent:this.userAgent + ' ' + toUserAgent(this.registrar.getRegisteredVersions());
    }
}
