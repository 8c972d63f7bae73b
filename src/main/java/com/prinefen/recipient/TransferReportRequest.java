/*
 * Requests a transfer report for a date range, a status, two mobile numbers and a transaction ID,
 * and turns the reply into TransactionRecord objects for a TransactionReportCallback. start stores
 * the key, creates the BasePage, starts a fresh records list and shows the progress dialog.
 * buildRequest then builds the ETRP XML, wraps it with BasePage.buildSoapRequest and calls
 * sendRequest, which posts it with Volley under the tag MTReport_Req. The listener parses the
 * embedded JSON, stores STCODE in the static ResponseStatus, adds one record per STMSG entry when
 * STCODE is 0, and passes the list to the callback.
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
import com.crashlytics.android.Crashlytics;
import com.prinefen.StringIds;
import com.prinefen.MessageType;
import com.prinefen.callback.TransactionReportCallback;
import com.prinefen.model.TransactionRecord;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferReportRequest {
    String  reportRequest;
    JSONObject rootJson;
    JSONObject mrResponse;
    TransactionReportCallback callback;
     String encryptedRequest;
    Context context;
     String lastResponse = "";
    private String senderMobile;
    private String transactionId;
    private String startDate;
    private String endDate;
    private String recipientMobile;
    /**
     * Holds STMSG as returned by get, so its runtime type decides whether a list or a single
     * record is read.
     */
    private Object messageValue;
    private int transferStatus;
    /**
     * Null until start puts a new list here; each start makes a new one, so a list already handed
     * to an earlier callback keeps its entries.
     */
    private ArrayList<TransactionRecord> records = null;
    /**
     * Reused across iterations only as a holder; each entry gets a new TransactionRecord, so the
     * items in the list are distinct objects.
     */
    private TransactionRecord transferRecord;
    BasePage page;
    String key;

    /**
     * recipientMobile comes before senderMobile here and in the builder call; both are Strings, so
     * swapping them still compiles.
     */
    public TransferReportRequest(Context context, TransactionReportCallback callback, String startDate,
                                 String endDate, int transferStatus, String recipientMobile,
                                 String senderMobile, String transactionId) {
        this.context = context;
        this.callback = callback;
        this.startDate = startDate;
        this.endDate = endDate;
        this.transferStatus = transferStatus;
        this.transactionId = transactionId;
        this.senderMobile = senderMobile;
        this.recipientMobile = recipientMobile;
    }

    private void sendRequest() {
        try {
            String URL = StorageUtils.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("411", response);
                    // Drops other requests still queued under MTReport_Req, so their responses are
                    // not delivered.
                    AppController.getInstance().getRequestQueue().cancelAll("MTReport_Req");
                    lastResponse = response;
                    // An empty body closes the dialog and shows the 411 error, and the callback is
                    // not called.
                    if(!response.isEmpty()){
                        // For example, <r>{"MRRESP":{"STCODE":"1","STMSG":"x"}}</r> yields the
                        // braces part. With no "{" in the reply, substring throws and the catch
                        // below shows the 411 error.
                        try {
                            // the JSON payload is embedded in the SOAP response
                            rootJson = new JSONObject(lastResponse.substring(
                                    lastResponse.indexOf("{"),
                                    lastResponse.lastIndexOf("}") + 1));

                            Log.d("jsonObject  group2", rootJson + "");
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String status = mrResponse.getString("STCODE");
                            ResponseStatus.setStcode(status);
                            // equalsIgnoreCase against "0" matches only "0". Any other code skips
                            // parsing and stores STMSG as the message, and the callback still
                            // receives the list, which is empty after a fresh start.
                            if(status.equalsIgnoreCase("0")){
                                // STMSG holds either a list of records or a single record
                                messageValue = mrResponse.get("STMSG");
                                // An array of two objects adds two records; a string or any other
                                // type under STMSG adds none, and the callback gets an empty list.
                                if(messageValue instanceof JSONArray){
                                    JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                    // A missing key in any element throws JSONException: records
                                    // added so far stay in the list, the callback is skipped and
                                    // the 411 error is shown.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        transferRecord = new TransactionRecord();
                                        transferRecord.setTransactionId(jsonObject.getString("TID"));
                                        transferRecord.setTransactionDate(jsonObject.getString("TD"));
                                        transferRecord.setCustomerName(jsonObject.getString("CN"));
                                        transferRecord.setSenderMobile(jsonObject.getString("CM"));
                                        transferRecord.setRecipientName(jsonObject.getString("RN"));
                                        transferRecord.setRecipientMobile(jsonObject.getString("RM"));
                                        transferRecord.setBankName(jsonObject.getString("BN"));
                                        transferRecord.setAccountNo(jsonObject.getString("AC"));
                                        transferRecord.setAmount(jsonObject.getString("AMT"));
                                        transferRecord.setFee(jsonObject.getString("FEE"));
                                        transferRecord.setTransferMode(jsonObject.getString("CH"));
                                        transferRecord.setStatus(jsonObject.getString("ST"));
                                        transferRecord.setRemark(jsonObject.getString("REM"));
                                        // org.json's getInt also accepts a numeric string such as
                                        // "2"; non-numeric text throws.
                                        transferRecord.setStatusCode(jsonObject.getInt("STC"));
                                        records.add(transferRecord);
                                    }

                                }else if(messageValue instanceof JSONObject && status.equals("0")){
                                    JSONObject jsonObject = mrResponse.getJSONObject("STMSG");
                                    transferRecord = new TransactionRecord();
                                    transferRecord.setTransactionId(jsonObject.getString("TID"));
                                    transferRecord.setTransactionDate(jsonObject.getString("TD"));
                                    transferRecord.setCustomerName(jsonObject.getString("CN"));
                                    transferRecord.setSenderMobile(jsonObject.getString("CM"));
                                    transferRecord.setRecipientName(jsonObject.getString("RN"));
                                    transferRecord.setRecipientMobile(jsonObject.getString("RM"));
                                    transferRecord.setBankName(jsonObject.getString("BN"));
                                    transferRecord.setAccountNo(jsonObject.getString("AC"));
                                    transferRecord.setAmount(jsonObject.getString("AMT"));
                                    transferRecord.setFee(jsonObject.getString("FEE"));
                                    transferRecord.setTransferMode(jsonObject.getString("CH"));
                                    transferRecord.setStatus(jsonObject.getString("ST"));
                                    transferRecord.setRemark(jsonObject.getString("REM"));
                                    transferRecord.setStatusCode(jsonObject.getInt("STC"));
                                    records.add(transferRecord);
                                }
                            }else{

                                ResponseStatus.setStmsg(mrResponse.getString("STMSG"));
                            }

                            // Runs before the dialog closes; an exception from the callback falls
                            // into the catch, which closes the dialog and shows the 411 error.
                            callback.onReportReceived(records);
                            BasePage.closeProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.closeProgressDialog();
                            BasePage.showMessage(context,"411  "+context.getResources().getString(StringIds.error_occured),MessageType.error);
                        }
                    } else {
                        BasePage.closeProgressDialog();
                        BasePage.showMessage(context,"411  "+context.getResources().getString(StringIds.error_occured),MessageType.error);
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("411", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    // page comes from start; the text comes from BasePage.getErrorMessage for code
                    // 411.
                    BasePage.showMessage(context, page.getErrorMessage(context,"411",error), MessageType.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Uses the platform default charset, which is UTF-8 on Android.
                    return encryptedRequest.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry, and with multiplier 1.0 Volley doubles the timeout for it, for example T
            // and then 2T.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "MTReport_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }


    protected void buildRequest(){

        // ETRP is the request code, and transferStatus goes in as an int.
        reportRequest = XmlRequestBuilder.buildTransactionStatusXml("ETRP",startDate,endDate,transferStatus,recipientMobile,senderMobile,transactionId);

        // key and page are both set by start, so start must have run before this.
        encryptedRequest = page.buildSoapRequest(reportRequest,key);
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    };
    public void start(String key){
        this.key = key;
        page = new BasePage();
        // Must come before buildRequest, because the listener adds to this list and hands it to
        // the callback.
        records = new ArrayList<>();
        page.showProgressDialog(context);
        buildRequest();
    }
}
