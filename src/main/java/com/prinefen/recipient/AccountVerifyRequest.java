/*
 * Sends a bank-account verification request as a SOAP POST and passes the IFSC from the reply to a
 * callback. start stores the mobile value, creates the BasePage helper and shows the progress
 * dialog, then buildVerifyRequest assembles the XML and sendVerifyRequest queues a Volley request
 * tagged "verify_Req". The response handler pulls the JSON object out of the reply text, writes
 * STCODE and either RNM or STMSG into shared session state, closes the dialog and calls the
 * listener. start must come first, because page is only created there.
 */
package com.prinefen.recipient;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppConstants;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.interfaces.ResponseCallback;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.AppSession.UserSession;
import com.crashlytics.android.Crashlytics;
import com.prinefen.MessageType;
import com.prinefen.StringIds;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class AccountVerifyRequest {

    Context context;
    ResponseCallback listener;
    private String mobile = "";
    /**
     * Holds the full SOAP text; getBody reads it when Volley sends the request, so it must be set
     * before the request is queued.
     */
    private String requestXml = "";
    private String responseText = "";

    private String type = "";
    private String name = "";
    private String ifsc = "";

    BasePage page;

    public AccountVerifyRequest(Context context, ResponseCallback listener, String type, String name, String ifsc) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.name = name;
        this.ifsc = ifsc;
    }

    /**
     * Overwritten by each response, so they only reflect the latest reply.
     */
    JSONObject root, response;

    private void sendVerifyRequest() {
        try {
            String Url = StorageUtils.getHostUrl() + "service.asmx";

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {

                            Log.d("711", result);
                            // Drops any other queued request with the same tag once a reply has
                            // arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("verify_Req");

                            responseText = result;
                            // Stays "" unless STCODE is "0", so a failed verification still calls
                            // the listener, but with an empty string.
                            String IFSC = "";
                            if (responseText != null && !responseText.isEmpty()) {
                                try {
                                    // Keeps the text from the first "{" to the last "}", so JSON
                                    // wrapped in SOAP markup parses. For example,
                                    // "<r>{"MRRESP":{...}}</r>" gives "{"MRRESP":{...}}". With no
                                    // braces the substring or parse throws, and the catch below
                                    // shows the error toast.
                                    root = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + root);
                                    response = root.getJSONObject("MRRESP");


                                    String STCode = response.getString("STCODE");

                                    UserSession.setStcode(STCode);

                                    // "0" is the success code: RNM goes to ResponseData and IFSC
                                    // is read. Any other code stores STMSG for display.
                                    if (STCode.equals("0")) {
                                        ResponseData.setResponseCode(response.getString("RNM"));
                                        IFSC = response.getString("IFSC");

                                    } else {
                                        UserSession.setStmsg(response.getString("STMSG"));

                                    }
                                    BasePage.closeProgressDialog();
                                    listener.onResponse(IFSC);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    Crashlytics.logException(e);
                                    BasePage.closeProgressDialog();

                                    BasePage.toastValidationMessage(context, "711" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);

                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(context, "711" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.d("711", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.closeProgressDialog();
                            // Relies on page having been created by start.
                            BasePage.toastValidationMessage(context, page.getErrorMessage(context, "711", error), MessageType.error);

                        }
                    }
            ) {
                @Override
                public byte[] getBody() {

                    // Encodes with the platform's default charset.
                    return requestXml.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Allows one retry with the same timeout, because the backoff multiplier is 1.0.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "verify_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    protected void buildVerifyRequest() {
        String requestIdentifier = "EVR";
        // Uses the customer mobile from CustomerInfo with the constructor's type, name and IFSC.
        // The mobile given to start is used only by the SOAP wrapper below.
        requestXml = XmlRequestBuilder.buildBankAccountXml(requestIdentifier, CustomerInfo.getCustomerMobile(), type, name, ifsc);
        requestXml = page.buildSoapRequest(requestXml, mobile);

        try {
            sendVerifyRequest();
        } catch (Exception e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
    }
    public void start(String mobile) {

        this.mobile = mobile;
        page = new BasePage();
        BasePage.showProgressDialog(context);
        buildVerifyRequest();
    }
}
