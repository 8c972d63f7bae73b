package com.google.firebase.k;

import com.google.firebase.components.e_2;
import com.google.firebase.components.g_2;

final class b_2 implements g_2 {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static g_2 b() {
        return a;
    }

    @Override
    public Object a(e_2 container) {
        // Every f_2 registered in the container is handed over as a set, together with the d_2
        // instance that d_2.a() returns.
        return new c_2(container.c(f_2.class), d_2.a());
    }
}
