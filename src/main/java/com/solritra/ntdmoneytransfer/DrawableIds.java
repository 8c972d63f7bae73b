package com.solritra.ntdmoneytransfer;

/** The dialog icons of this package. */
final class DrawableIds {
    static final int ic_dialog_error = R.drawable.ic_dialog_error;
    static final int ic_success = R.drawable.ic_success;
    static final int ic_dialog_info = R.drawable.ic_dialog_info;
}
