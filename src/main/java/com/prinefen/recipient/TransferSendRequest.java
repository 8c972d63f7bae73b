package com.prinefen.recipient;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppConstants;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.callback.ResultCallback;
import com.crashlytics.android.Crashlytics;
import com.prinefen.StringIds;
import com.prinefen.MessageType;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;

import e.a.a.m_2;
import e.a.a.o_2;
import e.a.a.t;
import e.a.a.u;
import e.a.a.v.l_2;

import org.json.JSONObject;

/**
 * Submits a transfer built from the stored customer and first response record, then reports STMSG
 * to the callback.
 */
public class TransferSendRequest {
    JSONObject rootJson;
    JSONObject mrResponse;
    private boolean immediate;
    private String remarks;
    private String beneficiaryId;

    private String accountNumber;
     String encryptedRequest;
     String lastResponse = "";
    Context context;
    ResultCallback callback;
    BasePage page;
    String key;
    String soapRequest;

    public TransferSendRequest(Context context, ResultCallback callback, boolean immediate, String accountNumber, String beneficiaryId, String remarks) {
        this.context=context;
        this.callback=callback;
        this.immediate = immediate;
        this.remarks = remarks;
        this.beneficiaryId = beneficiaryId;
        this.accountNumber=accountNumber;

    }
    private void sendRequest() {
        try {
            String URL = StorageUtils.getBaseUrl() + "service.asmx";
            m_2<String> str1 = new l_2(1, URL, new o_2.b_2<String>() {
                @Override
                public void b(String response) {
                    Log.d("161", response);
                    AppController.getInstance().getRequestQueue().c("MTSend_Req");
                    lastResponse = response;
                    if (response != null && !response.isEmpty()) {
                        try {
                            // the JSON payload is embedded in the SOAP response
                            rootJson = new JSONObject(lastResponse.substring(
                                    lastResponse.indexOf("{"),
                                    lastResponse.lastIndexOf("}") + 1));

                            Log.d("jsonObject  group2", rootJson + "");
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String status = mrResponse.getString("STCODE");
                            ResponseStatus.setStcode(status);
                            if (status.equals("0")) {
                                ResponseStatus.setStmsg(mrResponse.getString("STMSG"));
                                // Limit and balance fields are updated only when REMAINING is
                                // present, and then USED, BALANCE, DISCOUNT and OS must all be
                                // present or parsing fails.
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
                            // The dialog is closed before the callback so a callback that opens
                            // its own dialog is not dismissed.
                            BasePage.closeProgressDialog();
                            callback.onResult(ResponseStatus.getStmsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.closeProgressDialog();
                            BasePage.showMessage(context,"161  "+context.getResources().getString(StringIds.error_occured),MessageType.error);

                        }
                    }

                }
            }, new o_2.a_2() {
                @Override
                public void a(t error) {
                    u.b("161", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(context, page.getErrorMessage(context,"161",error), MessageType.error);
                }
            }) {
                @Override
                public byte[] k() {
                    return encryptedRequest.getBytes();
                }

                @Override
                public String l() {
                    return "application/soap+xml";
                }
            };
            str1.M(new e.a.a.e_2(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(str1, "MTSend_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }


    protected String execute(String... params) {
        String customer_Id=CustomerInfo.getCustomerId();
        // Assumes ResponseData holds at least one record; an empty list throws here before any
        // request is queued.
        String token=ResponseData.getRecords().get(0).getTitle();
        String txn=ResponseData.getRecords().get(0).getResponseMessage();
        String txnstatus=ResponseData.getTxnStatus();
        String utkn=CustomerInfo.getUserToken();
        String benid=beneficiaryId;
        String acn=accountNumber;
        String nett=remarks;
        // The immediate flag is sent as 1 when set, 0 otherwise.
        int mode=immediate?1:0;
        soapRequest = XmlRequestBuilder.buildRechargeXml("ETR",customer_Id,token,txn,txnstatus,utkn,benid,acn,nett,mode);

        encryptedRequest = page.buildSoapRequest(soapRequest,key);
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The request is asynchronous, so this returns the status code left by an earlier
        // response, not the one for this request.
        return ResponseStatus.getStcode();
    }

    /**
     * Stores the key, creates the page and shows the progress dialog before building and queueing
     * the request.
     */
    public void start(String key){
        this.key = key;
        page = new BasePage();
        page.showProgressDialog(context);
        execute();
    }
}
