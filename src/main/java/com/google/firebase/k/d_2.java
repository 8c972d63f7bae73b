package com.google.firebase.k;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process-wide registrar of library versions, read by the user agent on every call.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private final Set<f_2> versions = new LinkedHashSet<>();

    private d_2() {
    }

    public static d_2 a() {
        return INSTANCE;
    }

    /** The registered versions: the live set, so a version added to it shows in the next user agent. */
    public Set<f_2> b() {
        return versions;
    }
}
