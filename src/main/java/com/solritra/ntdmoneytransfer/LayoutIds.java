/*
 * Re-exports this package's layout resource ids as constants, one per screen, dialog or list row
 * layout, each equal to its R.layout value.
 */
package com.solritra.ntdmoneytransfer;

/** The layouts of this package's screen and dialogs. */
final class LayoutIds {
    static final int ntd_mt_sendmoney = R.layout.ntd_mt_sendmoney;
    static final int ntd_send_detail_custom_view = R.layout.ntd_send_detail_custom_view;
    static final int ntd_registration_custom_layout = R.layout.ntd_registration_custom_layout;
    static final int ntd_db_otp_custom_layout = R.layout.ntd_db_otp_custom_layout;
    static final int listview_raw = R.layout.listview_raw;
}
