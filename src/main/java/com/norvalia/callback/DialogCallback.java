package com.norvalia.callback;

/** Told by a dialog how it ended. */
public interface DialogCallback {
    void onDialogResult(int result);
}
