/*
 * Gives each view id this package looks up one constant. The first seven take their values from
 * com.prinefen.ViewIds, and the rest come straight from this package's R.id.
 */
package com.solritra.ntdmoneytransfer;

/** The view ids this package looks up: com.prinefen.ViewIds' fixed numbers where it holds the name, else R. */
final class ViewIds {
    /**
     * These ids come from com.prinefen.ViewIds, so they have to equal the ids in the layouts
     * inflated here; otherwise findViewById returns null for them.
     */
    static final int btnSubmit = com.prinefen.ViewIds.btnSubmit;
    static final int senderMob = com.prinefen.ViewIds.senderMob;
    static final int nofound = com.prinefen.ViewIds.nofound;
    static final int SenderAddr1 = com.prinefen.ViewIds.SenderAddr1;
    static final int SenderCity = com.prinefen.ViewIds.SenderCity;
    static final int SenderPincode = com.prinefen.ViewIds.SenderPincode;
    static final int senderState = com.prinefen.ViewIds.senderState;
    /**
     * From here on every id is this package's own R.id value.
     */
    static final int senderInputLayout = R.id.senderInputLayout;
    static final int senderDetailLayout = R.id.senderDetailLayout;
    static final int swipe_refresh_layout_recycler_view = R.id.swipe_refresh_layout_recycler_view;
    static final int recycler_view_recycler_view = R.id.recycler_view_recycler_view;
    static final int sender_name = R.id.sender_name;
    static final int sender_mobile = R.id.sender_mobile;
    static final int sender_limit = R.id.sender_limit;
    static final int senderOTP = R.id.senderOTP;
    static final int resendOTPTxt = R.id.resendOTPTxt;
    static final int bottomDialog_cancel = R.id.bottomDialog_cancel;
    static final int bottomDialog_send = R.id.bottomDialog_send;
    static final int bottomDialog_register = R.id.bottomDialog_register;
    static final int bottomDialog_submit = R.id.bottomDialog_submit;
    static final int send_amount = R.id.send_amount;
    static final int smsPin = R.id.smsPin;
    static final int radioNEFT = R.id.radioNEFT;
    static final int radioIMPS = R.id.radioIMPS;
    static final int summary_recepient_name = R.id.summary_recepient_name;
    static final int summary_recepient_acno = R.id.summary_recepient_acno;
    /**
     * SenderMob and senderMob are separate constants that differ only in case, and they come from
     * different sources.
     */
    static final int SenderMob = R.id.SenderMob;
    static final int SenderFName = R.id.SenderFName;
    static final int SenderLName = R.id.SenderLName;
    static final int SenderAddr2 = R.id.SenderAddr2;
    static final int SenderAddr3 = R.id.SenderAddr3;
    static final int benOTP = R.id.benOTP;
    static final int resendDBOTPTxt = R.id.resendDBOTPTxt;
    static final int action_add_beneficiary = R.id.action_add_beneficiary;
}
