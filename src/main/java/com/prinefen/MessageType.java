package com.prinefen;

/**
 * Drawable ids of the money-transfer module: dialog icons and the money-transfer menu icons.
 */
public class MessageType {
    public static final int error = R.drawable.error;
    public static final int success = R.drawable.success;
    public static final int correct = R.drawable.correct;
    public static final int registration = R.drawable.registration;
    public static final int upload_kyc = R.drawable.upload_kyc;
    public static final int send_money = R.drawable.send_money;
    public static final int enquiry = R.drawable.enquiry;
    public static final int refund = R.drawable.refund;
    public static final int reports = R.drawable.reports;
}
