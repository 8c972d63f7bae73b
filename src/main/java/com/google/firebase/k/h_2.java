package com.google.firebase.k;

/**
 * Publishes the user agent made of the library versions.
 */
public interface h_2 {

    String a();
}
