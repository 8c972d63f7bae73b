// Stand-in for com.google.firebase.components.Dependency (Firebase components runtime, not served here): a component's
// need for every instance of an interface.
package com.google.firebase.components;

public final class Dependency {
    private final Class<?> anInterface;

    private Dependency(Class<?> anInterface) {
        this.anInterface = anInterface;
    }

    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface);
    }
}
