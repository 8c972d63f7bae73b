package com.norvalia;

/**
 * Codes the KYC screen and the sender enrol screen exchange, and the KYC flag values sent as KYC.
 */
public class Constants {
    public static final int KYC_REQUEST_CODE = 600;
    public static final int pdfRequestCode = 6;
    public static final int imageRequestCode = 7;
    public static final char kycFilled = '1';
    public static final char kycNotFilled = '0';
    /** The KYC flag before any KYC detail is filled. */
    public static final char defaultKyc = kycNotFilled;
    public static final int statusFilled = 1;
    public static final int statusNotFilled = 0;
    public static final int KYC_VERIFIED = statusFilled;
    public static final int resultCodeFilled = android.app.Activity.RESULT_OK;
}
