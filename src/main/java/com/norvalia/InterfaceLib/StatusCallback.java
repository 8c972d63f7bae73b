package com.norvalia.InterfaceLib;

/**
 * Told when a request has put its status (code and message) into the session.
 */
public interface StatusCallback {

    /** Shows the status kept in the session (HomePage after a redeem). */
    void showStatusMessage();

    /** The form in which a loader hands over the message as well; by default the kept status is shown. */
    default void run(String message) {
        showStatusMessage();
    }
}
