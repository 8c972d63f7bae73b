/*
 * Builds an XML request from session and customer values, wraps it with BasePage.buildSoapRequest
 * using the caller's key, and posts it with Volley under the tag KYC_Req. start must run first: it
 * stores the key, creates the BasePage and shows the progress dialog, and only then does
 * prepareAndSend build the body and sendKycRequest queue it. When the reply arrives, the JSON
 * inside it is parsed, MRRESP's STCODE and STMSG go into the static ResponseStatus, and the
 * callback receives STMSG. The response, the request text and the key are static fields, so every
 * instance shares them.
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
import com.norvalia.interfaces.ResponseCallback;
import com.crashlytics.android.Crashlytics;
import com.prinefen.StringIds;
import com.prinefen.MessageType;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.SessionStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class KycRequest {
    JSONObject rootJson;
    JSONObject mrResponse;
    private Context context;
    /**
     * Static like soapRequest, encryptedRequest and key, so every KycRequest shares it; it holds
     * the latest raw reply, or an empty string before any arrives.
     */
    public static String lastResponse ="";
    public static String soapRequest;
    public static String encryptedRequest;
    BasePage page;
    ResponseCallback callback;
    public static String key;

    public KycRequest(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void sendKycRequest() {
        try {
            String URL = StorageUtils.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("311", response);
                    // Drops any other request still queued under KYC_Req, so Volley delivers no
                    // response for it.
                    AppController.getInstance().getRequestQueue().cancelAll("KYC_Req");
                    lastResponse = response;
                    // A null or empty response closes the progress dialog and shows the 311 error,
                    // with no callback.
                    if(response!=null&&!response.isEmpty()){
                        // The slice runs from the first "{" to the last "}" inclusive, so
                        // <a>{"MRRESP":{"STCODE":"0"}}</a> yields {"MRRESP":{"STCODE":"0"}}. With
                        // no "{" in the reply, indexOf gives -1 and substring throws, and the
                        // generic catch below shows the 311 error.
                        try {
                            // the JSON payload is embedded in the SOAP response
                            rootJson = new JSONObject(lastResponse.substring(
                                    lastResponse.indexOf("{"),
                                    lastResponse.lastIndexOf("}") + 1));

                            Log.d("jsonObject  group2", rootJson + "");
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            ResponseStatus.setStcode(mrResponse.getString("STCODE"));
                            ResponseStatus.setStmsg(mrResponse.getString("STMSG"));
                            // STMSG is passed whatever STCODE is. The callback runs before the
                            // dialog closes, so an exception it throws falls into the catches
                            // below, which close the dialog and show the 311 error.
                            callback.onResponse(ResponseStatus.getStmsg());
                            BasePage.closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.closeProgressDialog();
                            BasePage.showMessage(context,"311  "+context.getResources().getString(StringIds.error_occured),MessageType.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.closeProgressDialog();
                            BasePage.showMessage(context,"311  "+context.getResources().getString(StringIds.error_occured),MessageType.error);
                        }
                    } else {
                        BasePage.closeProgressDialog();
                        BasePage.showMessage(context,"311  "+context.getResources().getString(StringIds.error_occured),MessageType.error);
                    }



                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("311", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(context, page.getErrorMessage(context,"311",error), MessageType.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // getBytes with no charset uses the platform default, which is UTF-8 on
                    // Android.
                    return encryptedRequest.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry, and the backoff multiplier of 1.0 makes Volley add the full timeout
            // again, so a timeout T becomes 2T for the retry.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "KYC_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }


    }
    protected void prepareAndSend()  {


        // A null or empty session ID, user ID or mobile becomes an empty string; the other values
        // reach the builder exactly as returned.
        String sesid=(SessionStore.getSessionId()!= null && SessionStore.getSessionId().length() > 0) ? SessionStore.getSessionId(): "";
        String utkn= (SessionStore.getUserId() != null && SessionStore.getUserId().length() > 0) ? SessionStore.getUserId() : "";
        String mobn= (SessionStore.getMobile() != null && SessionStore.getMobile().length() > 0) ? SessionStore.getMobile() : "";

        soapRequest = XmlRequestBuilder.buildEkycXml(CustomerInfo.getCustomerId(),SessionStore.getName(),SessionStore.getAddress(),SessionStore.getToken(),sesid,SessionStore.getPin(),utkn,SessionStore.getCode(),mobn,SessionStore.getSecret(),SessionStore.getMessage());

        encryptedRequest = page.buildSoapRequest(soapRequest,key);
        try {
            sendKycRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };




    /**
     * page must exist before prepareAndSend and the error listener use it, and the dialog is shown
     * first so the listeners can close it.
     */
    public void start(String key){
        this.key = key;
        page = new BasePage();
        page.showProgressDialog(context);
        prepareAndSend();
    }


}
