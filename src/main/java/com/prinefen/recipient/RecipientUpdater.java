/*
 * Adds or removes a saved recipient with an EAR or EDR SOAP request and hands the resulting
 * recipient list to the callback. Each constructor fills the fields for one operation, and execute
 * takes the request type that picks the XML in buildRequest, which then calls sendRequest to queue
 * a POST under the AddRec_Req tag. On STCODE 0 the response listener sets ResponseData's total
 * count and ResponseStatus's message for the operation and builds the list, with parseRecipients
 * also storing it through ResponseData.setRecords. Failures close the progress dialog and show a
 * message tagged 801.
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

public class RecipientUpdater {

    /**
     * These fields belong to each RecipientUpdater, so a second instance constructed before the
     * first response arrives leaves the request type, body and recipient fields of the first alone.
     */
    private String requestType = "";
    /**
     * Set by buildRequest; if the request type matches neither switch case it keeps its earlier
     * value, empty on first use.
     */
    private String requestXml = "";
    private String requestBody = "";
    /**
     * Last raw reply, kept after the listener returns.
     */
    private String responseText = "";

    // Recipient fields sent with EAR
    private String recipientName = "", recipientMobile = "", bankId = "", accountNumber = "";

    // Recipient removed with EDR
    private String recipientId = "";

    /**
     * Set by the add constructor, like the other recipient fields.
     */
    private String ifscCode = "";
    /**
     * Sent in the EAR XML and, on a successful add, picks the total count: 1 gives 1, any other
     * value gives 0.
     */
    int mode;

    /**
     * Receives the recipient list after any parsed reply, whatever STCODE was.
     */
    AddRecipientCallback callback;
    private Context context;
    BasePage basePage;

    /**
     * Filled only by the response listener, either through parseRecipients or by the ISOTP
     * placeholder branch.
     */
    private ArrayList<ResponseData> recipients;
    private ResponseData recipient;

    JSONObject responseJson;
    JSONObject responseObject;
    /**
     * Holds STMSG while parseRecipients checks whether it is an array or an object.
     */
    Object stmsg;

    /** Remove recipient */
    public RecipientUpdater(Context context, AddRecipientCallback callback, String removeId) {
        // Only the recipient id is set; the add fields stay empty and mode stays 0, so execute
        // must get EKO_DeleteRecipient for the id to be sent.
        this.context     = context;
        this.callback    = callback;
        recipientId      = removeId;
    }

    /** Add recipient */
    public RecipientUpdater(Context context, AddRecipientCallback callback,
                            String name, String mobileNo, String bankCode,
                            String accountNo, String ifsc, int mode) {
        // Each argument is copied into the fields that buildRequest passes to
        // buildAddRecipientXml; bankCode is stored as bankId and sent in that slot.
        this.context                = context;
        this.callback               = callback;
        recipientName   = name;
        recipientMobile = mobileNo;
        bankId          = bankCode;
        accountNumber   = accountNo;
        ifscCode        = ifsc;
        this.mode       = mode;
    }

    /**
     * Replaces recipients with a new list built from STMSG: an array gives one entry per element,
     * a single object gives one entry, and any other value gives an empty list. A missing key or
     * non-int OVS or IIS throws JSONException to the listener's handler, which skips setRecords
     * and the callback.
     */
    private void parseRecipients() throws JSONException {
        recipients = new ArrayList<>();
        stmsg      = responseObject.get("STMSG");

        if (stmsg instanceof JSONArray) {
            JSONArray jsonArray = responseObject.getJSONArray("STMSG");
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
                // OVS and IIS are read as ints; every other field is kept as a string.
                recipient.setOtpVerifyStatus(rec.getInt("OVS"));
                recipient.setImpsSchedule(rec.getInt("IIS"));
                recipients.add(recipient);
            }
        } else if (stmsg instanceof JSONObject) {
            // A single recipient arrives as an object instead of a one-element array and is read
            // with the same keys.
            JSONObject rec = responseObject.getJSONObject("STMSG");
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
        // Runs on every path that reaches the end of this method, so ResponseData's records match
        // recipients, even when the list is empty.
        ResponseData.setRecords(recipients);
    }

    /**
     * Builds a Volley POST to StorageUtils.getBaseUrl() plus service.asmx, with requestBody as a
     * SOAP body, and queues it; an exception while building or queuing is printed and logged to
     * Crashlytics.
     */
    private void sendRequest() {
        try {
            String strURL = StorageUtils.getBaseUrl() + "service.asmx";
            Request<String> strRequest = new StringRequest(Method.POST, strURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("801", response);
                            // Cancels any request still queued under the AddRec_Req tag now that a
                            // reply has arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("AddRec_Req");
                            responseText = response;
                            // An empty body closes the progress dialog and shows the 801 error,
                            // without calling the callback.
                            if (responseText == null || responseText.isEmpty()) {
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "801  " + context.getResources().getString(StringIds.error_occured),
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

                                // A success reply whose request type matches neither branch leaves
                                // recipients, the count and the message as they were, and the
                                // callback still runs.
                                if (stcode.equalsIgnoreCase("0")) {
                                    // The type is compared ignoring case here, while
                                    // buildRequest's switch needs the exact spelling; ISOTP is
                                    // read with getInt, so a missing ISOTP key throws and no
                                    // callback runs.
                                    if (requestType.equalsIgnoreCase("EKO_DeleteRecipient")) {
                                        // With ISOTP 1, the list holds a single placeholder whose
                                        // recipient number is the removed recipient id, not the server's
                                        // list. Otherwise the list is rebuilt from STMSG.
                                        if (responseObject.getInt("ISOTP") == 1) {
                                            // A new list that does not go through parseRecipients,
                                            // so ResponseData.setRecords is not updated on this
                                            // path; the total count is 1 here and 0 in the else
                                            // branch.
                                            recipients = new ArrayList<>();
                                            ResponseData.setTotalCount(1);
                                            ResponseStatus.setStatusMessage("Recipient Delete Successfully");
                                            recipient = new ResponseData();
                                            recipient.setRecipientNo(recipientId);
                                            recipients.add(recipient);
                                        } else {
                                            ResponseData.setTotalCount(0);
                                            ResponseStatus.setStatusMessage("Recipient Delete Successfully");
                                            parseRecipients();
                                        }
                                    } else if (requestType.equalsIgnoreCase("EKO_AddRecipient")) {
                                        // The message is the same for both modes, only the total
                                        // count differs, and the list is parsed after either.
                                        if (mode == 1) {
                                            ResponseData.setTotalCount(1);
                                            ResponseStatus.setStatusMessage("Recipient Add Successfully");
                                        } else {
                                            ResponseData.setTotalCount(0);
                                            ResponseStatus.setStatusMessage("Recipient Add Successfully");
                                        }
                                        parseRecipients();
                                    }
                                } else {
                                    // On a failure code STMSG is read as text and stored as the
                                    // status message; the counts and the list are left alone.
                                    ResponseStatus.setStatusMessage(responseObject.getString("STMSG"));
                                }
                                // Runs after every branch above; the dialog closes only after the
                                // callback returns.
                                callback.onRecipientList(recipients);
                                BasePage.closeProgressDialog();

                            } catch (org.json.JSONException e) {
                                // Both handlers act the same way: no callback, the dialog closes
                                // and the 801 error is shown; the general handler also catches a
                                // reply without braces.
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "801  " + context.getResources().getString(StringIds.error_occured),
                                        MessageType.error);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "801  " + context.getResources().getString(StringIds.error_occured),
                                        MessageType.error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("801", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    // basePage is created in execute before the request is queued, so it is set
                    // when this listener fires.
                    BasePage.showMessage(context, basePage.getVolleyErrorMessage(context, "801", error), MessageType.error);
                }
            }) {
                // The body is declared as SOAP XML.
                @Override public String getBodyContentType() { return "application/soap+xml"; }
                // getBytes uses the platform default charset, and the body is read from this
                // instance's field when the request is sent.
                @Override public byte[] getBody() { return requestBody.getBytes(); }
            };
            // Volley adds the current timeout times the multiplier on each retry, so with one
            // retry and 1.0 the retry waits twice REQUEST_TIMEOUT.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(strRequest, "AddRec_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    protected void buildRequest() {
        // A switch on a String compares with equals, so only the exact spellings below build XML;
        // the customer mobile is read from CustomerInfo at this point.
        switch (requestType) {
            case "EKO_AddRecipient":
                requestXml = XmlRequestBuilder.buildAddRecipientXml(
                        "EAR", CustomerInfo.getCustomerMobile(),
                        recipientName, recipientMobile, bankId, accountNumber, ifscCode, mode);
                break;
            case "EKO_DeleteRecipient":
                requestXml = XmlRequestBuilder.buildTypedCmRnoAltXml(
                        "EDR", CustomerInfo.getCustomerMobile(), recipientId);
                break;
        }
        // The envelope takes requestXml together with the request type set in execute.
        requestBody = basePage.buildSoapRequest(requestXml, requestType);
        try {
            sendRequest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point. It sets the request type, shows the progress dialog, then builds and
     * sends the request. The dialog is closed by the response or error handler.
     */
    public void execute(String reqType) {
        requestType = reqType;
        // A new BasePage on each call; it builds the SOAP envelope and the error listener's
        // message.
        basePage    = new BasePage();
        BasePage.showProgressDialog(context);
        buildRequest();
    }
}
