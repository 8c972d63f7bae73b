/*
 * Hands back one string; WebCallAsync passes the stored status code.
 */
package com.norvalia.interfaces;

public interface StringCallback {
    void onResult(String result);
}
