/*
 * Gathers the nine string resource ids that the ntdmoneytransfer code reads behind one
 * package-private name, so callers write StringIds.name whatever the id's source. Location and
 * dialog-button texts are shared with com.prinefen, while the error text and screen titles come
 * from this package's own R.
 */
package com.solritra.ntdmoneytransfer;

/** The strings this package reads: com.prinefen.StringIds' fixed numbers where it holds the name, else R. */
final class StringIds {
    static final int location_permission_dialog_title = com.prinefen.StringIds.location_permission_dialog_title;
    static final int location_services_off = com.prinefen.StringIds.location_services_off;
    static final int open_location_settings = com.prinefen.StringIds.open_location_settings;
    static final int dialog_ok_button = com.prinefen.StringIds.dialog_ok_button;
    static final int dialog_yes_button = com.prinefen.StringIds.dialog_yes_button;
    static final int dialog_no_button = com.prinefen.StringIds.dialog_no_button;
    static final int common_error = R.string.common_error;
    static final int ntd_registration = R.string.ntd_registration;
    static final int ntd_send_money = R.string.ntd_send_money;
}
