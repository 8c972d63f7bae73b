package com.norvalia;

/**
 * Request codes and settings of the money-transfer screens.
 */
public class AppConstants {
    /** Volley timeout of the web-service requests, in milliseconds. */
    public static final int REQUEST_TIMEOUT = 30000;
    public static final int RECIPIENT_REQUEST_CODE = 700;
    public static final int kycRequestCode = Constants.KYC_REQUEST_CODE;
    /** The KYC flag a cleared session holds. */
    public static final char defaultKyc = Constants.defaultKyc;
}
