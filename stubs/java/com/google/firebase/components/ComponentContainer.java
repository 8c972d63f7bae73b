// Stand-in for com.google.firebase.components.ComponentContainer (Firebase components runtime, not served here):
// what a component factory reads its dependencies from.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> Set<T> setOf(Class<T> anInterface);
}
