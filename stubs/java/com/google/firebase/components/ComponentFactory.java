// Stand-in for com.google.firebase.components.ComponentFactory (Firebase components runtime, not served here):
// makes a component's instance from a container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
