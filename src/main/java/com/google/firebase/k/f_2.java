package com.google.firebase.k;

/**
 * A library's name and version, as the user agent lists them.
 */
public abstract class f_2 {

    /** The library's name. */
    public abstract String b();

    /** The library's version. */
    public abstract String c();
}
