/*
 * Fetches the bank list with an EGBL SOAP request and replaces the stored bank table with the
 * parsed rows. A caller constructs it with a context and a status callback, then calls load. load
 * creates the BasePage, database helper and empty list, shows the progress dialog and runs
 * buildRequest, which hands off to sendRequest to queue a POST under the BankList_Req tag. The
 * response listener cuts the JSON out of the reply, records STCODE in ResponseStatus, rewrites the
 * bank table on code 0 and then passes the stored status message to the callback. Failures close
 * the dialog and show a message tagged 901.
 */
package com.prinefen.recipient;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppConstants;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.AppSession.BankListBean;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.StatusCallback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.prinefen.StringIds;
import com.prinefen.MessageType;

import com.android.volley.VolleyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListLoader {

    /**
     * Receives ResponseStatus.getStatusMessage() after any parsed response, whether STCODE was 0
     * or not.
     */
    StatusCallback callback;
    Context context;
    /**
     * Created in load and used only by the response listener to clear and refill TABLE_BANK.
     */
    DatabaseHelper dbHelper;

    /**
     * requestBody is set in buildRequest and read by getBody when Volley sends the request;
     * responseText keeps the last raw reply after the listener returns.
     */
    String requestBody, requestXml, requestType, responseText = "";
    BasePage basePage;
    JSONObject responseJson;
    JSONObject responseObject;
    Object stmsg;
    BankListBean bank;
    /**
     * load replaces this with a new empty list, so each load starts from no banks; the listener
     * appends every parsed bank before the whole list is written to the database.
     */
    public ArrayList<BankListBean> banks = null;

    public BankListLoader(Context context, StatusCallback callback) {
        this.context  = context;
        this.callback = callback;
    }

    /**
     * Builds a Volley POST to StorageUtils.getBaseUrl() plus service.asmx, with requestBody as a
     * SOAP body, and queues it; an exception while building or queuing is only printed and logged
     * to Crashlytics.
     */
    private void sendRequest() {
        try {
            String strURL = StorageUtils.getBaseUrl() + "service.asmx";
            Request<String> strRequest = new StringRequest(Method.POST, strURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("901", response);
                            // Cancels any request still queued under the BankList_Req tag now that
                            // a reply has arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");
                            responseText = response;
                            // An empty body closes the progress dialog and shows the 901 error,
                            // without calling the callback.
                            if (responseText == null || responseText.isEmpty()) {
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "901  " + context.getResources().getString(StringIds.error_occured),
                                        MessageType.error);
                                return;
                            }
                            try {
                                // Keeps the text from the first '{' through the last '}', so JSON
                                // wrapped in other text is cut out; for 'ab{"MRRESP":{}}cd' the
                                // result is '{"MRRESP":{}}'. With no braces, substring or the
                                // JSONObject constructor throws, and the catch below shows the 901
                                // error.
                                String json = responseText.substring(
                                        responseText.indexOf("{"),
                                        responseText.lastIndexOf("}") + 1);
                                responseJson   = new JSONObject(json);
                                Log.d("jsonObject  group2", "" + responseJson);
                                responseObject = responseJson.getJSONObject("MRRESP");
                                String stcode  = responseObject.getString("STCODE");
                                // STCODE is stored globally before it is checked, so
                                // ResponseStatus holds it on failure codes as well.
                                ResponseStatus.setStatusCode(stcode);
                                // STMSG may be an array of banks, a single bank object or other
                                // content; its runtime type picks the branch below.
                                stmsg = responseObject.get("STMSG");

                                // Only the exact string "0" counts as success; any other code
                                // takes the else branch.
                                if (stcode.equals("0")) {
                                    // The bank table is cleared only after parsing. If a field
                                    // fails to parse, the exception skips clearTable and
                                    // insertBankList and the stored banks stay.
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray jsonArray = responseObject.getJSONArray("STMSG");
                                        // Each element needs all seven keys; a missing key, or
                                        // IFSCSTATUS or CHANNELS text that Integer.parseInt
                                        // rejects, throws and skips the rest of the list and the
                                        // table update.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject bankRecord = jsonArray.getJSONObject(i);
                                            bank = new BankListBean();
                                            bank.setBankId(bankRecord.getString("BKID"));
                                            bank.setBankCode(bankRecord.getString("BKCODE"));
                                            bank.setBankName(bankRecord.getString("BKNM"));
                                            // IFSCSTATUS and CHANNELS are parsed from strings to
                                            // int, while VERIFICATION is read as an int and
                                            // becomes true only for 1; a value of 2 gives false.
                                            bank.setIfscStatus(Integer.parseInt(bankRecord.getString("IFSCSTATUS")));
                                            bank.setChannels(Integer.parseInt(bankRecord.getString("CHANNELS")));
                                            bank.setVerification(bankRecord.getInt("VERIFICATION") == 1);
                                            bank.setMasterIfsc(bankRecord.getString("MIFSC"));
                                            banks.add(bank);
                                        }
                                    } else if (stmsg instanceof JSONObject) {
                                        // A single bank arrives as an object instead of a
                                        // one-element array and is parsed with the same fields.
                                        JSONObject bankRecord = responseObject.getJSONObject("STMSG");
                                        bank = new BankListBean();
                                        bank.setBankId(bankRecord.getString("BKID"));
                                        bank.setBankCode(bankRecord.getString("BKCODE"));
                                        bank.setBankName(bankRecord.getString("BKNM"));
                                        bank.setIfscStatus(Integer.parseInt(bankRecord.getString("IFSCSTATUS")));
                                        bank.setChannels(Integer.parseInt(bankRecord.getString("CHANNELS")));
                                        bank.setVerification(bankRecord.getInt("VERIFICATION") == 1);
                                        bank.setMasterIfsc(bankRecord.getString("MIFSC"));
                                        banks.add(bank);
                                    }
                                    // Clears the table and inserts the whole list in one call. When
                                    // STMSG is neither an array nor an object, the table is cleared
                                    // and an empty list is passed.
                                    dbHelper.clearTable(DatabaseHelper.TABLE_BANK);
                                    dbHelper.insertBankList(DatabaseHelper.TABLE_BANK, banks);
                                } else {
                                    // On a failure code STMSG is read as text and becomes the
                                    // message passed to the callback; the bank table is left
                                    // alone.
                                    ResponseStatus.setStatusMessage(responseObject.getString("STMSG"));
                                }
                                // On code 0 no status message is set in this method, so the
                                // callback gets whatever ResponseStatus already holds.
                                callback.run(ResponseStatus.getStatusMessage());
                                BasePage.closeProgressDialog();

                            } catch (Exception e) {
                                // Any parse or database failure ends here: the callback is not
                                // called, the dialog closes and the 901 error is shown.
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(context,
                                        "901  " + context.getResources().getString(StringIds.error_occured),
                                        MessageType.error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("901", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    // basePage is created in load, which runs before any request is queued, so it
                    // is set when this listener fires.
                    BasePage.showMessage(context, basePage.getVolleyErrorMessage(context, "901", error), MessageType.error);
                }
            }) {
                @Override public String getBodyContentType() { return "application/soap+xml"; }
                @Override public byte[] getBody() { return requestBody.getBytes(); }
            };
            // Volley adds the current timeout times the multiplier on each retry, so with one
            // retry and 1.0 the retry waits twice REQUEST_TIMEOUT.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(strRequest, "BankList_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Wraps the EGBL request XML in a SOAP envelope for requestType and sends it; requestType and
     * basePage must already be set, which load does first.
     */
    protected void buildRequest() {
        requestXml = XmlRequestBuilder.buildTypedOptionalTypeXml("EGBL", 0);
        requestBody = basePage.buildSoapRequest(requestXml, requestType);
        try {
            sendRequest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point; reqType goes into the SOAP envelope. The progress dialog opened here is closed
     * by whichever listener handles the reply.
     */
    public void load(String reqType) {
        requestType = reqType;
        basePage    = new BasePage();
        dbHelper    = new DatabaseHelper(context);
        banks       = new ArrayList<>();
        BasePage.showProgressDialog(context);
        buildRequest();
    }
}
