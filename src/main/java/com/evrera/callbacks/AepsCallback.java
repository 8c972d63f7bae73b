/*
 * One-method callback through which other code asks the implementing screen to launch AEPS.
 */
package com.evrera.callbacks;

public interface AepsCallback {
    void launchAeps();
}
