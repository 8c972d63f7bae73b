/*
 * Hands back one string; the shown callers pass a reply's status code.
 */
package com.norvalia.interfaces;

public interface ResponseCallback {
    void onResponse(String response);
}
