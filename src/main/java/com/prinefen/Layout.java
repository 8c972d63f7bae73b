/*
 * Gives the module's layout resource ids named constants under one class, each copied from
 * R.layout. Callers refer to these fields instead of to R directly.
 */
package com.prinefen;

/**
 * Layout ids of the money-transfer module.
 */
public class Layout {
    /**
     * Each field reads the R.layout entry of the same name, so renaming or removing a layout file
     * stops this class from building.
     */
    public static final int add_kyc_detail = R.layout.add_kyc_detail;
    public static final int customdilog_otp = R.layout.customdilog_otp;
    public static final int listview_raw = R.layout.listview_raw;
    public static final int moneytransfer_addrecepients = R.layout.moneytransfer_addrecepients;
    public static final int moneytransfer_registration = R.layout.moneytransfer_registration;
    public static final int moneytransfer_send = R.layout.moneytransfer_send;
    public static final int moneytransfer_send_confirm = R.layout.moneytransfer_send_confirm;
    public static final int mt_card_fragment_adapter = R.layout.mt_card_fragment_adapter;
    public static final int mt_custom_refund = R.layout.mt_custom_refund;
    public static final int mt_report_status_row = R.layout.mt_report_status_row;
    public static final int mtreportinput = R.layout.mtreportinput;
    public static final int recepient_list_row = R.layout.recepient_list_row;
}
