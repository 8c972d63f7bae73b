package com.solritra.ntdmoneytransfer;

/** The options menu of NTDMTSend. */
final class MenuIds {
    static final int add_menu = R.menu.add_menu;
}
