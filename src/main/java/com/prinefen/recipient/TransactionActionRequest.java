/*
 * Builds one of two XML requests from the transaction ID (a refund also takes the OTP), wraps it
 * with BasePage.buildSoapRequest using the service type string as the second argument, and posts
 * it with Volley under the tag TaskCmn_Req. start sets the service type and creates the BasePage,
 * then sendRequest does the rest. The listener parses the JSON in the reply, keeps STCODE and
 * STMSG both in public fields and in the static ResponseStatus, then hands STCODE to the callback.
 * start shows no progress dialog; the error listener closes whichever one BasePage holds.
 */
package com.prinefen.recipient;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppConstants;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.StringIds;
import com.prinefen.MessageType;
import com.norvalia.interfaces.ResponseCallback;
import com.crashlytics.android.Crashlytics;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

/**
 * Runs a refund or inquiry call chosen by the service type and reports STCODE to the callback. Each
 * instance keeps its own request state.
 */
public class TransactionActionRequest  {

    /**
     * Both are filled by the response listener just before the callback runs, so the callback can
     * read STMSG here.
     */
    public String statusCode, statusMessage;
    private Context context;
    BasePage page;
    ResponseCallback callback;
    public String transactionId;
    public String otp;
    public String encryptedRequest;
    public String rawRequest;
    public String lastResponse;
    public String serviceType;

    public TransactionActionRequest(Context context, ResponseCallback callback, String transactionId, String otp) {
        this.context = context;
        this.transactionId = transactionId;
        this.otp = otp;
        this.callback = callback;
    }

    protected void sendRequest(){
        // the service type selects which request is built
        switch (serviceType) {
            // A refund sends code ETREF with the transaction ID and OTP; an inquiry sends ETINQ
            // with the transaction ID alone.
            case "EKO_TransactionRefund":
                rawRequest = XmlRequestBuilder.buildTypedTidOtpXml("ETREF", transactionId, otp);
                break;
            case "EKO_TransactionInquiry":
                rawRequest = XmlRequestBuilder.buildTypedTidRequestXml("ETINQ", transactionId);
                break;
        }
        // This line is reached only when serviceType is non-null, because a switch on a null
        // String throws NullPointerException outside the try and out of start. A type matching
        // neither case leaves rawRequest at its earlier value, which is null on the first call.
        encryptedRequest = page.buildSoapRequest(rawRequest, serviceType);
        try {
            String URL = StorageUtils.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("361", response);
                    // Drops other requests still queued under TaskCmn_Req, so Volley delivers none
                    // of their responses.
                    AppController.getInstance().getRequestQueue().cancelAll("TaskCmn_Req");
                    lastResponse = response;
                    if(response!=null && !response.isEmpty()) {
                        try {
                            // Slices from the first "{" to the last "}"; a reply without braces
                            // makes substring throw, and the catch turns that into the 361 error.
                            JSONObject rootJson = new JSONObject(lastResponse.substring(
                                    lastResponse.indexOf("{"),
                                    lastResponse.lastIndexOf("}") + 1));
                            Log.d("jsonObject asynctask2", rootJson + "");
                            JSONObject mrResponse = rootJson.getJSONObject("MRRESP");
                            statusCode = mrResponse.getString("STCODE");
                            statusMessage = mrResponse.getString("STMSG");
                            ResponseStatus.setStmsg(statusMessage);
                            ResponseStatus.setStcode(statusCode);
                            // The callback gets STCODE, whereas KycRequest and TransferSendRequest
                            // pass STMSG; if the callback throws, the catch shows the 361 error.
                            callback.onResponse(statusCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showMessage(context, "361  " + context.getResources().getString(StringIds.error_occured), MessageType.error);
                        }
                    } else {
                        BasePage.showMessage(context, "361  " + context.getResources().getString(StringIds.error_occured), MessageType.error);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("361", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(context, page.getErrorMessage(context,"361",error), MessageType.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    return encryptedRequest.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry, and the 1.0 multiplier makes Volley double the timeout for it.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "TaskCmn_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    public void start(String stype) {
        serviceType=stype;
        page = new BasePage();
        sendRequest();

    }
}
