/*
 * Re-exports this package's colour resource ids as static constants equal to their R.color values.
 * NTDBasePage builds its error and success dialogs from the dialog background colours and white.
 */
package com.solritra.ntdmoneytransfer;

/** The colours of this package's dialogs and pull-to-refresh. */
final class ColorIds {
    static final int google_blue = R.color.google_blue;
    static final int google_green = R.color.google_green;
    static final int google_red = R.color.google_red;
    static final int google_yellow = R.color.google_yellow;
    static final int dialogErrorBackgroundColor = R.color.dialogErrorBackgroundColor;
    static final int dialogSuccessBackgroundColor = R.color.dialogSuccessBackgroundColor;
    static final int dialogInfoBackgroundColor = R.color.dialogInfoBackgroundColor;
    static final int white = R.color.white;
}
