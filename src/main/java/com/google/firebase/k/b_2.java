package com.google.firebase.k;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class b_2 implements ComponentFactory {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static ComponentFactory b() {
        return a;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Every f_2 registered in the container is handed over as a set, together with the d_2
        // instance that d_2.a() returns.
        return new c_2(container.setOf(f_2.class), d_2.a());
    }
}
