package com.norvalia;

import com.evrera.R;

/** The layouts of this package's utility services list. */
final class LayoutIds {
    static final int utilityservices_fragment = R.layout.utilityservices_fragment;
    static final int row_layout = R.layout.row_layout;
}
