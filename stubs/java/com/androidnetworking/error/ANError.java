// Stand-in for Fast Android Networking's ANError (see com.androidnetworking.AndroidNetworking): a failed request.
// The error code is the HTTP status when the server answered with a non-2xx status, else 0 (no answer).
package com.androidnetworking.error;

public class ANError extends Exception {

    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String CONNECTION_ERROR = "connectionError";

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    /** The server answered with a non-2xx status. */
    public ANError(int errorCode, String errorBody, String errorDetail) {
        super(errorDetail + " " + errorCode);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    /** No answer came: the connection or the transfer failed. */
    public ANError(Throwable cause) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = CONNECTION_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
