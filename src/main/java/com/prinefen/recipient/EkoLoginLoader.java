/*
 * Fetches the customer's profile and saved recipients with an ECSL SOAP request keyed by the
 * mobile number held in CustomerInfo. load resets the recipient list, shows the progress dialog
 * and calls buildRequest, which builds the envelope and hands off to sendRequest to queue a POST
 * under the EKOLogin_Req tag. On STCODE 0 the response listener copies the customer fields into
 * CustomerInfo through its static setters and fills the list from RECP; on other codes it stores
 * STMSG in ResponseStatus. The list then goes to callback.onRecipientList, while failures close
 * the dialog and show a message tagged 211.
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.prinefen.StringIds;
import com.prinefen.MessageType;
import com.prinefen.callback.AddRecipientCallback;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;

import com.android.volley.VolleyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the ECSL request and parses the customer details and recipient list.
 */
public class EkoLoginLoader {

    private Context context;
    /**
     * Receives the recipient list; after a failure code it gets the empty list created by load,
     * with the reason left in ResponseStatus.
     */
    AddRecipientCallback callback;

    /**
     * Fields of each loader, so concurrent loaders keep their own request type and body.
     */
    private String requestType = "";
    private String requestBody = "";
    /**
     * Last raw reply, kept after the listener returns.
     */
    private String responseText = "";

    /**
     * load replaces this with a new empty list, and the response listener appends each parsed
     * recipient to it.
     */
    private ArrayList<ResponseData> recipients;
    private ResponseData recipient;

    JSONObject responseJson;
    JSONObject responseObject;
    /**
     * Holds RECP; whether it is an array or an object decides how recipients are read.
     */
    private Object stmsg;
    BasePage basePage;

    public EkoLoginLoader(Context context, AddRecipientCallback callback) {
        this.context  = context;
        this.callback = callback;
    }

    /**
     * Builds a Volley POST to StorageUtils.getBaseUrl() plus service.asmx, with requestBody as a
     * SOAP body, and queues it; an exception while building or queuing is printed and logged to
     * Crashlytics, and the callback is not called.
     */
    private void sendRequest() {
        try {
            String strURL = StorageUtils.getBaseUrl() + "service.asmx";
            Request<String> strRequest = new StringRequest(Method.POST, strURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("211", response);
                            // Cancels any request still queued under the EKOLogin_Req tag now that
                            // a reply has arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("EKOLogin_Req");
                            responseText = response;
                            // An empty body closes the progress dialog and shows the 211 error,
                            // without calling the callback.
                            if (responseText == null || responseText.isEmpty()) {
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "211  " + context.getResources().getString(StringIds.error_occured),
                                        MessageType.error);
                                return;
                            }
                            try {
                                // Cuts from the first '{' through the last '}', so
                                // 'x{"MRRESP":{}}y' yields '{"MRRESP":{}}'; a reply without braces
                                // throws and reaches the general catch below.
                                String json = responseText.substring(
                                        responseText.indexOf("{"),
                                        responseText.lastIndexOf("}") + 1);
                                responseJson   = new JSONObject(json);
                                Log.d("jsonObject  group2", "" + responseJson);
                                responseObject = responseJson.getJSONObject("MRRESP");
                                String stcode  = responseObject.getString("STCODE");
                                // STCODE is stored before it is checked, so ResponseStatus holds
                                // it on every parsed reply.
                                ResponseStatus.setStatusCode(stcode);

                                // On this path STMSG must be an object; a text STMSG with code 0
                                // makes getJSONObject throw, which lands in the JSONException
                                // handler and shows the 211 error.
                                if (stcode.equalsIgnoreCase("0")) {
                                    JSONObject resObj = responseObject.getJSONObject("STMSG");

                                    // Parse customer info
                                    CustomerInfo.setLoginId(resObj.getString("LOGID"));
                                    // Every customer field is required; a missing key throws
                                    // before RECP is read, and the CustomerInfo fields set before
                                    // it keep their new values.
                                    CustomerInfo.setCustomerNo(resObj.getString("CNO"));
                                    CustomerInfo.setCustomerMobile(resObj.getString("CMNO"));
                                    CustomerInfo.setCustomerName(resObj.getString("CNM"));
                                    CustomerInfo.setCustomerStatus(resObj.getString("CST"));
                                    CustomerInfo.setCustomerStatusDesc(resObj.getString("CSTD"));
                                    CustomerInfo.setRemainingLimit(resObj.getString("REMAINING"));
                                    CustomerInfo.setCurrency(resObj.getString("CURR"));
                                    CustomerInfo.setRvc(resObj.getString("RVC"));
                                    CustomerInfo.setUsedLimit(resObj.getString("USED"));
                                    // Parse recipients
                                    stmsg = resObj.get("RECP");
                                    // An array of RECP entries gives one recipient each, a single
                                    // object gives one recipient, and any other RECP value leaves
                                    // the list empty.
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray jsonArray = resObj.getJSONArray("RECP");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject rec = jsonArray.getJSONObject(i);
                                            recipient = new ResponseData();
                                            recipient.setRecipientNo(rec.getString("RNO"));
                                            recipient.setRecipientId(rec.getString("RID"));
                                            recipient.setRecipientName(rec.getString("RNM"));
                                            recipient.setRecipientMobile(rec.getString("RMNO"));
                                            recipient.setBankId(rec.getString("RBID"));
                                            recipient.setBankName(rec.getString("RBNM"));
                                            recipient.setIfsc(rec.getString("RIFSC"));
                                            recipient.setAccountNo(rec.getString("RACNO"));
                                            // OVS and IIS are read as ints; every other recipient
                                            // field is kept as a string.
                                            recipient.setOtpVerifyStatus(rec.getInt("OVS"));
                                            recipient.setImpsSchedule(rec.getInt("IIS"));
                                            recipients.add(recipient);
                                        }
                                    } else if (stmsg instanceof JSONObject) {
                                        // stcode is already "0" on this path, so this block runs
                                        // whenever RECP is a single object.
                                        if (stcode.equals("0")) {
                                            JSONObject rec = resObj.getJSONObject("RECP");
                                            recipient = new ResponseData();
                                            recipient.setRecipientNo(rec.getString("RNO"));
                                            recipient.setRecipientId(rec.getString("RID"));
                                            recipient.setRecipientName(rec.getString("RNM"));
                                            recipient.setRecipientMobile(rec.getString("RMNO"));
                                            recipient.setBankId(rec.getString("RBID"));
                                            recipient.setBankName(rec.getString("RBNM"));
                                            recipient.setIfsc(rec.getString("RIFSC"));
                                            recipient.setAccountNo(rec.getString("RACNO"));
                                            recipient.setOtpVerifyStatus(rec.getInt("OVS"));
                                            recipient.setImpsSchedule(rec.getInt("IIS"));
                                            recipients.add(recipient);
                                        }
                                    }
                                } else {
                                    // On a failure code STMSG is read as text and stored as the
                                    // status message; CustomerInfo and the list are left as they
                                    // were.
                                    ResponseStatus.setStatusMessage(responseObject.getString("STMSG"));
                                }
                                // Runs after either branch, so the callback gets the filled list
                                // on success or the empty list otherwise, and the dialog closes
                                // only after it returns.
                                callback.onRecipientList(recipients);
                                BasePage.closeProgressDialog();

                            } catch (org.json.JSONException e) {
                                // Both handlers act the same way: no callback, the dialog closes
                                // and the 211 error is shown; the general handler also catches a
                                // reply without braces.
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "211  " + context.getResources().getString(StringIds.error_occured),
                                        MessageType.error);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "211  " + context.getResources().getString(StringIds.error_occured),
                                        MessageType.error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("211", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    // basePage is created in load before the request is queued, so it is set when
                    // this listener fires.
                    BasePage.showMessage(context, basePage.getVolleyErrorMessage(context, "211", error), MessageType.error);
                }
            }) {
                @Override public String getBodyContentType() { return "application/soap+xml"; }
                @Override public byte[] getBody() { return requestBody.getBytes(); }
            };
            // Volley adds the current timeout times the multiplier on each retry, so with one
            // retry and 1.0 the retry waits twice REQUEST_TIMEOUT.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(strRequest, "EKOLogin_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    protected void buildRequest() {
        // The customer mobile is read from CustomerInfo when the request is built, so it must be
        // set before load is called.
        String xmlData = XmlRequestBuilder.buildTypedCmXml(
                "ECSL", CustomerInfo.getCustomerMobile());
        // requestType comes from load and is passed into the SOAP envelope built by basePage.
        requestBody = basePage.buildSoapRequest(xmlData, requestType);
        try {
            sendRequest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void load(String reqType) {
        // Entry point: stores the request type, then creates a new BasePage and recipient list on
        // each call so an earlier load's recipients are not carried over.
        requestType = reqType;
        basePage    = new BasePage();
        recipients  = new ArrayList<>();
        // The progress dialog opened here is closed by whichever listener handles the reply.
        BasePage.showProgressDialog(context);
        buildRequest();
    }
}
