/*
 * Sends a transfer request for the first entry in ResponseData's records, together with location
 * values and an immediate flag, and stores the reply's status in shared static holders. start
 * stores the key, creates the BasePage and shows the progress dialog; execute then builds the ETR
 * XML, wraps it with BasePage.buildSoapRequest and calls sendRequest, which posts it with Volley
 * under the tag MTSend_Req. On STCODE 0 the listener also saves TID, TD and, when REMAINING is
 * present, the fields read with it into ResponseData, CustomerInfo and ResponseStatus. The
 * callback then receives STMSG.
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
import com.prinefen.model.ResponseData;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class TransferSendRequest {
    JSONObject rootJson;
    JSONObject mrResponse;
    private boolean immediate;
    private String accuracy;
    private String longitude;

    private String latitude;
     String encryptedRequest;
     String lastResponse = "";
    Context context;
    ResponseCallback callback;
    BasePage page;
    String key;
    String soapRequest;

    /**
     * The three location values are kept as strings and passed to the builder unchanged; immediate
     * later becomes mode 1, and false becomes mode 0.
     */
    public TransferSendRequest(Context context, ResponseCallback callback, boolean immediate, String latitude, String longitude, String accuracy) {
        this.context=context;
        this.callback=callback;
        this.immediate = immediate;
        this.accuracy = accuracy;
        this.longitude = longitude;
        this.latitude=latitude;

    }
    private void sendRequest() {
        try {
            String URL = StorageUtils.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("161", response);
                    AppController.getInstance().getRequestQueue().cancelAll("MTSend_Req");
                    lastResponse = response;
                    if (response != null && !response.isEmpty()) {
                        // With no "{" in the reply, substring throws and the catch shows the 161
                        // error.
                        try {
                            // the JSON payload is embedded in the SOAP response
                            rootJson = new JSONObject(lastResponse.substring(
                                    lastResponse.indexOf("{"),
                                    lastResponse.lastIndexOf("}") + 1));

                            Log.d("jsonObject  group2", rootJson + "");
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String status = mrResponse.getString("STCODE");
                            ResponseStatus.setStcode(status);
                            // A non-zero code only stores STMSG, and the callback is still called
                            // with it.
                            if (status.equals("0")) {
                                ResponseStatus.setStmsg(mrResponse.getString("STMSG"));
                                // optString yields an empty string when TID or TD is missing,
                                // where getString would throw.
                                ResponseData.setApiKey(mrResponse.optString("TID"));
                                ResponseData.setServerTime(mrResponse.optString("TD"));
                                // REMAINING acts as a marker. Once it is present, USED, BALANCE,
                                // DISCOUNT and OS are read with getString, so if any one is
                                // missing it throws after STCODE and STMSG are already stored, and
                                // the 161 error is shown with no callback.
                                if (mrResponse.has("REMAINING")) {
                                    CustomerInfo.setRemaining(mrResponse.getString("REMAINING"));
                                    CustomerInfo.setUsed(mrResponse.getString("USED"));
                                    ResponseStatus.setBalance(mrResponse.getString("BALANCE"));
                                    ResponseStatus.setDiscount(mrResponse.getString("DISCOUNT"));
                                    ResponseStatus.setOs(mrResponse.getString("OS"));
                                }
                            } else {
                                ResponseStatus.setStmsg(mrResponse.getString("STMSG"));
                            }
                            // Here the dialog closes before the callback runs; if the callback
                            // throws, the catch shows the 161 error.
                            BasePage.closeProgressDialog();
                            callback.onResponse(ResponseStatus.getStmsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.closeProgressDialog();
                            BasePage.showMessage(context,"161  "+context.getResources().getString(StringIds.error_occured),MessageType.error);

                        }
                    } else {
                        BasePage.closeProgressDialog();
                        BasePage.showMessage(context,"161  "+context.getResources().getString(StringIds.error_occured),MessageType.error);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("161", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(context, page.getErrorMessage(context,"161",error), MessageType.error);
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
            AppController.getInstance().addToRequestQueue(stringRequest, "MTSend_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }


    protected String execute(String... params) {
        String customer_Id=CustomerInfo.getCustomerId();
        // ResponseData's record list must be non-empty, because get(0) otherwise throws outside
        // the try and escapes start. The amount is that record's getResponseMessage value.
        String recipientNo=ResponseData.getRecords().get(0).getRecipientNo();
        String amount=ResponseData.getRecords().get(0).getResponseMessage();
        String txnstatus=ResponseData.getTxnStatus();
        String utkn=CustomerInfo.getUserToken();
        int mode=immediate?1:0;
        soapRequest = XmlRequestBuilder.buildTransactionRequestXml("ETR",customer_Id,recipientNo,amount,txnstatus,utkn,longitude,latitude,accuracy,mode);

        encryptedRequest = page.buildSoapRequest(soapRequest,key);
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Volley delivers the reply later, so this returns the STCODE stored before this request,
        // from an earlier response, and not this request's result; start ignores it.
        return ResponseStatus.getStcode();
    }

    public void start(String key){
        this.key = key;
        page = new BasePage();
        page.showProgressDialog(context);
        // execute needs both page and key, so start sets them first.
        execute();
    }
}
