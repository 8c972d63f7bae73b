// Stand-in for DxLoadingButton (com.github.StevenDXC:DxLoadingButton, not served by Maven Central): a button
// that shows its state in its text. startLoading adds a "…" to the text; loadingSuccessful shows a tick;
// loadingFailed, cancelLoading and reset bring back the text it had before loading.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCESS = 2;

    private int state = STATE_IDLE;
    private CharSequence idleText;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        if (state == STATE_IDLE) {
            idleText = getText();
        }
        state = STATE_LOADING;
        setText(idleText + " \u2026");
    }

    public void loadingSuccessful() {
        remember();
        state = STATE_SUCCESS;
        setText("\u2713");
    }

    public void loadingFailed() {
        backToIdle();
    }

    public void cancelLoading() {
        backToIdle();
    }

    public void reset() {
        backToIdle();
    }

    private void remember() {
        if (state == STATE_IDLE) {
            idleText = getText();
        }
    }

    private void backToIdle() {
        if (state != STATE_IDLE) {
            setText(idleText);
        }
        state = STATE_IDLE;
    }
}
