/*
 * Collects an amount, an SMS PIN and a transfer mode for the recipient in record 0 of
 * ResponseData, then asks the server for the transaction charge. The submit handler validates the
 * input and records the amount and mode name in ResponseData. It wraps an MRREQ XML block in a
 * SOAP envelope through BasePage and posts it with Volley under the tag "trnCharge_Req". A reply
 * whose STCODE is "0" opens MoneyTransferSendConfirm with the STMSG text as the "charges" extra
 * and closes this screen. Other codes, unparsable replies and network errors close the progress
 * dialog and show a message.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.AppConstants;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

/**
 * Inherits from MoneyTransferMenu and adds its own layout, submit handler and options menu.
 */
public class MoneyTransferSendDetail extends MoneyTransferMenu {

    Button submitButton;
    TextView recNameText, recMobNoText;
    EditText smsPinInput, amountInput;
    TextInputLayout smsPinLayout;
    RadioButton impsRadio;
    BasePage basePage;
    /**
     * amountText keeps the field text exactly as typed. That text is sent in the AMT element,
     * while the parsed double serves only the positive-amount check.
     */
    String amountText = "", smsPin;

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_send_detail);
        submitButton = findViewById(R.id.btnSubmit);
        recNameText = findViewById(R.id.rec_name);
        recMobNoText = findViewById(R.id.rec_mobno);
        amountInput = findViewById(R.id.amount);
        smsPinInput = findViewById(R.id.smspin);
        smsPinLayout = findViewById(R.id.mt_smspin);
        RadioButton neftRadio = findViewById(R.id.radio1);
        impsRadio = findViewById(R.id.radio2);
        // This instance serves the instance methods isValidSmsPin, buildSoapRequest,
        // getErrorMessage and showRechargeStatus. Static helpers are called on the class itself.
        basePage = new BasePage();
        smsPinLayout.setVisibility(View.VISIBLE);
        smsPinInput.setVisibility(View.VISIBLE);
        // Both labels read record 0, so ResponseData must already hold at least one record when
        // this screen opens. An empty list throws here.
        recNameText.setText(ResponseData.getRecords().get(0).getRecipientName());
        recMobNoText.setText(ResponseData.getRecords().get(0).getRecipientMobile());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountText = amountInput.getText().toString();
                smsPin = smsPinInput.getText().toString();
                // Worked cases: "250.50" parses to 250.5 and passes, while "0" and "-5" parse to
                // values not above zero and are refused in the second branch.
                double amountDouble = 0;
                // Parsing happens only when the text is non-empty, so an empty field goes to the
                // first branch. Non-numeric text such as "." leaves 0, which is refused below.
                if(!amountText.isEmpty())
                    try {
                        amountDouble = Double.parseDouble(amountText);
                    } catch (NumberFormatException e) {
                        amountDouble = 0;
                    }
                // This reads the same field as smsPin above and gives the same text.
                String smsPinStr = smsPinInput.getText().toString();
                if(amountText.isEmpty()) {
                    BasePage.showMessage(MoneyTransferSendDetail.this, getResources().getString(StringIds.plsenteramnt), MessageType.error);
                    amountInput.requestFocus();
                }else if(amountDouble<=0) {
                    BasePage.showMessage(MoneyTransferSendDetail.this, getResources().getString(StringIds.plsentercrectamnt), MessageType.error);
                    amountInput.requestFocus();
                }
                else if(basePage.isValidSmsPin(MoneyTransferSendDetail.this,smsPinStr)) {
                    // The amount text is kept in the response-message slot.
                    // MoneyTransferSendSuccess later shows getResponseMessage() as the amount.
                    ResponseData.setResponseMessage(amountText);
                    String serviceType;
                    // Mode 2 is sent when the IMPS radio is checked. Any other state, including no
                    // radio checked, sends mode 1 under the name "NEFT".
                    int trnMode = 1;
                    if(impsRadio.isChecked()){
                        trnMode = 2;
                        serviceType = "IMPS";
                        ResponseData.setTxnStatus(serviceType);
                    }
                    else {
                        serviceType = "NEFT";
                        ResponseData.setTxnStatus(serviceType);
                    }
                    try {
                        // The progress dialog opened here is closed by cancelPDialog on each path
                        // of the response and error listeners.
                        BasePage.showProgressDialog(MoneyTransferSendDetail.this);
                        // The fields are joined as raw strings with no XML escaping. The RNO value
                        // comes from the same record 0 whose name and mobile are shown on
                        // screen.
                        String requestXml = "<MRREQ>"
                                + "<REQTYPE>EGTC</REQTYPE>"
                                + "<MOBILENO>" + SessionData.getMobileNumber().trim() + "</MOBILENO>"
                                + "<SMSPWD>" + SessionData.getSmsPin().trim() + "</SMSPWD>"
                                + "<AMT>" + amountText + "</AMT>"
                                + "<MODE>" + trnMode + "</MODE>"
                                + "<CM>" + CustomerInfo.getCustomerCode() + "</CM>"
                                + "<RNO>" + ResponseData.getRecords().get(0).getRecipientNo() + "</RNO>"
                                + "<LOGID>" + CustomerInfo.getLogId() + "</LOGID>"
                                + "</MRREQ>";

                        // buildSoapRequest wraps the MRREQ block in an envelope for the operation
                        // named by the second argument.
                        String rtRequest = basePage.buildSoapRequest(requestXml, "EKO_GetTransactionCharge");
                        // The endpoint is the stored base URL with "service.asmx" appended.
                        String service_url = StorageUtils.getBaseUrl() + "service.asmx";
                        // The SOAP envelope is sent as the body through getBody(), and
                        // getBodyContentType() sets the content type.
                        Request<String> stringRequest = new StringRequest(Request.Method.POST, service_url, new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                Log.d("482", response);
                                // Cancelling by tag stops any request still queued under
                                // "trnCharge_Req", such as one from a second tap, from delivering
                                // its own response.
                                AppController.getInstance().getRequestQueue().cancelAll("trnCharge_Req");
                                if (response != null && !response.isEmpty()) {
                                    try {
                                        // The JSON is cut from the first "{" to the last "}",
                                        // which drops the envelope text around it. When no brace
                                        // is present, indexOf gives -1 and substring throws, and
                                        // the catch below reports a general error.
                                        int i = response.indexOf("{");
                                        int j = response.lastIndexOf("}");

                                        String json = response.substring(i, j + 1);
                                        JSONObject jObj = new JSONObject(json);
                                        jObj = jObj.getJSONObject("MRRESP");
                                        // getString throws when STCODE or STMSG is missing, which
                                        // also ends in the catch branch.
                                        String statuscode = jObj.getString("STCODE");
                                        SessionData.setStatusCode(statuscode);
                                        if(statuscode.equals("0"))
                                        {
                                            String statusMessage = jObj.getString("STMSG");
                                            SessionData.setStatusMessage(statusMessage);
                                            Intent intent = new Intent(MoneyTransferSendDetail.this, MoneyTransferSendConfirm.class);
                                            // The extra carries the same STMSG text just stored in
                                            // SessionData.
                                            intent.putExtra("charges", SessionData.getStatusMessage());
                                            startActivity(intent);
                                            BasePage.cancelPDialog();
                                            // Finishing after starting the confirm screen means
                                            // Back from that screen does not return here.
                                            MoneyTransferSendDetail.this.finish();
                                        }
                                        else
                                        {
                                            BasePage.cancelPDialog();
                                            String statusMessage = jObj.getString("STMSG");
                                            SessionData.setStatusMessage(statusMessage);
                                            BasePage.showMessage(MoneyTransferSendDetail.this, SessionData.getStatusMessage(), MessageType.error);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        BasePage.cancelPDialog();
                                        BasePage.showMessage(MoneyTransferSendDetail.this, "482  " + getResources().getString(StringIds.error_occured), MessageType.error);
                                    }
                                } else {
                                    BasePage.cancelPDialog();
                                    BasePage.showMessage(MoneyTransferSendDetail.this, "482  " + getResources().getString(StringIds.error_occured), MessageType.error);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                VolleyLog.d("482", "Error: " + error.getMessage());
                                Crashlytics.logException(error);
                                BasePage.cancelPDialog();
                                // getErrorMessage turns the VolleyError into display text together
                                // with the "482" code used in the log calls.
                                BasePage.showMessage(MoneyTransferSendDetail.this, basePage.getErrorMessage(MoneyTransferSendDetail.this, "482", error), MessageType.error);
                            }
                        })

                        {
                            @Override
                            public byte[] getBody()
                            {
                                // getBytes() with no charset uses the platform default, which is
                                // UTF-8 on Android.
                                return rtRequest.getBytes();
                            }

                            @Override
                            public String getBodyContentType()
                            {
                                return "application/soap+xml";
                            }
                        };
                        int socketTimeout = AppConstants.REQUEST_TIMEOUT;

                        // With a backoff multiplier of 1.0, Volley adds the whole current timeout
                        // on retry. A timeout of T allows one retry, and that retry waits 2T.
                        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);

                        stringRequest.setRetryPolicy(policy);
                        // The tag matches the one used by cancelAll in the response listener.
                        AppController.getInstance().addToRequestQueue(stringRequest, "trnCharge_Req");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                } else {
                    BasePage.showMessage(MoneyTransferSendDetail.this, BasePage.INVALIDPASS, MessageType.error);
                    smsPinInput.requestFocus();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(MenuIds.menu_rt, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sign-out is not done here. The logout label is broadcast locally as "menu_name" on the
        // "drawer_menu" action for a receiver to handle.
        if (id == R.id.action_signout) {
            Intent intentDrawerMenu = new Intent("drawer_menu");
            intentDrawerMenu.putExtra("menu_name",getResources().getString(StringIds.btn_logout));
            LocalBroadcastManager.getInstance(MoneyTransferSendDetail.this).sendBroadcast(intentDrawerMenu);
        }  else if (id == R.id.action_recharge_status) {
            basePage.showRechargeStatus(this);
        }
        // True is returned for every item, including ids not matched above, so the superclass
        // handler is never reached.
        return true;
    }
}
