/*
 * Confirms a money transfer to the first recipient record in ResponseData and, when the server
 * asks, completes it with a one-time password. onCreate fills the summary from the static
 * ResponseData, CustomerInfo and SessionData holders and starts location updates, and
 * onLocationReceived keeps the latest fix as strings that the send button requires. A send reply
 * with status 5 swaps the summary for the OTP views, stores a transaction id and sets otpRequired.
 * The submit, resend and cancel buttons then each post a SOAP-wrapped MRREQ request for that id
 * and read the JSON inside the reply.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.akhgupta.easylocation.EasyLocationAppCompatActivity;
import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BasePage;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.interfaces.ResponseCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;
import com.prinefen.recipient.TransferSendRequest;

import org.json.JSONObject;

/**
 * Extends the location-aware activity base from the easylocation library, which calls the four
 * location callbacks below once requestLocationUpdates has been started with locationHelper.
 */
public class MoneyTransferSendConfirm extends EasyLocationAppCompatActivity {

    /**
     * Built once in onCreate and reused by onLocationPermissionDenied to request updates again.
     */
    private EasyLocationRequest locationHelper;
    /**
     * Empty strings mean no fix has arrived yet; the send button refuses to send while all three
     * are still empty.
     */
    private String latitude = "",longitude = "",accuracy = "";

    private Button submitOtpButton,cancelButton,resendOtpButton;
    private TextInputLayout otpLayout;
    private EditText otpEditText;
    private CheckBox impsScheduleCheckBox;
    /**
     * container is hidden and otpContainer shown when a send reply carries status 5, so the screen
     * switches from the summary to OTP entry.
     */
    private LinearLayout container,otpContainer;
    /**
     * Set true on a status 5 send reply and false on any other send reply; while true, back press
     * shows a hint instead of closing, leaving the cancel button as the way out.
     */
    private boolean otpRequired = false;
    /**
     * Assigned only from a status 5 send reply, as the third $-separated field of the status
     * message; the submit, resend and cancel handlers send it as MID.
     */
    private String transactionId;

    /**
     * Replaces the five XML special characters so the value cannot break the surrounding request
     * markup. For example, "a<b&c" becomes "a&lt;b&amp;c". Of the values placed in the requests
     * here, only the OTP typed by the user goes through this.
     */
    private static String escapeXml(String value) {
        // Sized to the input length; the builder grows when an entity such as "&amp;" replaces a
        // single character.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                // Every other character, including non-ASCII ones, is copied unchanged.
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    @Override
    public void onLocationPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        // Requests updates again with the same helper after a denial, so the permission flow runs
        // again rather than leaving the screen without a location source.
        requestLocationUpdates(locationHelper);
    }

    @Override
    public void onLocationReceived(Location location)
    { latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        accuracy =  String.valueOf(location.getAccuracy());
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Before an OTP is requested back simply finishes; afterwards the pending transaction must
        // be closed through the cancel button, whose success dialog finishes the screen.
        if (!otpRequired) {
                finish();
        } else {
            Toast.makeText(this, "Click On Cancel Button", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.moneytransfer_send_confirm);

        // Shown as received in the charge view; it is not used in any request.
        String charges = getIntent().getStringExtra("charges");
        TextView _amt = findViewById(ViewIds.txt_amount);
        TextView _name = findViewById(ViewIds.txt_name);
        TextView _bankname = findViewById(ViewIds.txt_senderbank);
        TextView _trnmode = findViewById(ViewIds.txt_trnmode);
        TextView _senname = findViewById(ViewIds.txt_senname);
        TextView _charge = findViewById(ViewIds.trn_charge);
        TextView sendTransfer = findViewById(ViewIds.btn_send);

        submitOtpButton = findViewById(ViewIds.btn_otp_submit);
        resendOtpButton = findViewById(ViewIds.btn_otp_resend);
        cancelButton = findViewById(ViewIds.btn_trn_cancel);

        otpLayout = findViewById(ViewIds.til_opt);
        otpEditText = findViewById(ViewIds.et_otp);

        impsScheduleCheckBox = findViewById(ViewIds.impsSchedule);

        container = findViewById(ViewIds.container1);
        otpContainer = findViewById(ViewIds.container_otp);

        // OTP field, its layout and container start hidden and are shown only by a status 5 send
        // reply.
        otpEditText.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        otpContainer.setVisibility(View.GONE);


        // Each summary view reads the static ResponseData, CustomerInfo and SessionData holders as
        // they stand, so they must already be filled by an earlier screen. Record 0 is used
        // throughout, which requires the records list to have at least one entry.
        _amt.setText(ResponseData.getResponseMessage());
        _name.setText(ResponseData.getRecords().get(0).getRecipientName());
        _bankname.setText(ResponseData.getRecords().get(0).getBankName()+" - "+ResponseData.getRecords().get(0).getAccountNo());
        _trnmode.setText(ResponseData.getTxnStatus());
        _senname.setText(CustomerInfo.getDetail());
        _charge.setText(charges);

        /*Show CheckBox if IIS = 1*/
        if (ResponseData.getRecords().get(0).getImpsSchedule() == 1){
            impsScheduleCheckBox.setVisibility(View.VISIBLE);
        }
        else {
            impsScheduleCheckBox.setVisibility(View.GONE);
        }

        // High-accuracy updates requested every 6000 ms (6 * 1000L).
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(6 * 1000L);

        EasyLocationRequestBuilder builder = new EasyLocationRequestBuilder();
        builder.setLocationRequest(locationRequest);
        // After 3000 ms without a fresh fix the library may fall back to the last known location,
        // so a send can become possible sooner.
        builder.setFallBackToLastLocationTime(3000L);
        builder.setLocationPermissionDialogTitle(getString(StringIds.location_permission_dialog_title));
        builder.setLocationPermissionDialogMessage("For The Transaction This permission Needed");
        builder.setLocationPermissionDialogNegativeButtonText("Cancel");
        builder.setLocationPermissionDialogPositiveButtonText("Go");
        builder.setLocationSettingsDialogTitle(getString(StringIds.location_services_off));
        builder.setLocationSettingsDialogMessage(getString(StringIds.open_location_settings));
        locationHelper = builder.build();


        // Starts the permission prompt and location updates; the permission dialog uses the title,
        // message and button texts set on the builder above.
        requestLocationUpdates(locationHelper);

        /////// CANCEL TRANSACTION //////
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{

                    // Guards against sending a cancel request before a status 5 reply has supplied
                    // a transaction id.
                    if (transactionId.isEmpty()){
                        BasePage.showMessage(MoneyTransferSendConfirm.this, "Trn ID Not Found", MessageType.error);
                        otpEditText.requestFocus();
                    }else {

                        // Cancel request: session mobile number and SMS password, customer mobile
                        // and the stored transaction id, each trimmed and placed between tags
                        // without escaping.
                        String reqts = "<MRREQ><REQTYPE>ETC</REQTYPE><MOBILENO>" + SessionData.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionData.getSmsPassword().trim() + "</SMSPWD><CM>" + CustomerInfo.getCustomerMobile().trim() + "</CM><MID>" +transactionId.trim()+"</MID></MRREQ>";

                        BasePage basePage = new BasePage();
                        // buildSoapRequest wraps the MRREQ text for the named service method; the
                        // same name is reused as the request tag below.
                        String encr = basePage.buildSoapRequest(reqts, "EKO_TrnCancel");

                        // The progress dialog shown here is closed on every path of onResponse and
                        // onError.
                        BasePage.showProgressDialog(MoneyTransferSendConfirm.this);

                        // Posted to the base URL plus Service.asmx as a raw SOAP body; getBytes()
                        // uses the platform default charset, which is UTF-8 on Android.
                        ANRequest.PostRequestBuilder asyncRequest = AndroidNetworking.post(StorageUtils.getBaseUrl()
                                + "Service.asmx");
                        asyncRequest.setContentType("application/soap+xml");
                        asyncRequest.addByteBody(encr.getBytes());
                        asyncRequest.setTag("EKO_TrnCancel");
                        asyncRequest.setPriority(Priority.HIGH);
                        asyncRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(final String response) {
                                // An empty body is treated as a failure without attempting to
                                // parse it.
                                if (response.isEmpty()) {
                                    BasePage.closeProgressDialog();
                                    BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                                } else {
                                    try {

                                        JSONObject jresult;

                                        // Takes everything from the first '{' to the last '}' so
                                        // the JSON inside the SOAP envelope is parsed on its own.
                                        // For "<r>{"MRRESP":{"STCODE":0}}</r>" this yields
                                        // {"MRRESP":{"STCODE":0}}. With no '{' indexOf returns -1,
                                        // substring throws, and the catch shows the generic error.
                                        String json = response.substring(response
                                                        .indexOf("{"),
                                                response.lastIndexOf("}") + 1);

                                        JSONObject jsonobj = new JSONObject(json);
                                        jresult = jsonobj.getJSONObject("MRRESP");

                                        // STCODE 0 means success; any other code shows STMSG as an
                                        // error and leaves the OTP screen open.
                                        int responsecode = jresult.getInt("STCODE");

                                        // Closed only after parsing so that a parse failure still
                                        // reaches the catch, which also closes the dialog.
                                        BasePage.closeProgressDialog();

                                        if(responsecode==0){

                                            otpEditText.setText("");

                                            // The non-cancelable dialog can only be left through
                                            // its button, which finishes this screen without
                                            // sending the goBack broadcast.
                                            new AlertDialog.Builder(MoneyTransferSendConfirm.this)
                                                    .setTitle(StorageUtils.getAppName())
                                                    .setCancelable(false)
                                                    .setIcon(MessageType.success)
                                                    .setMessage(jresult.getString("STMSG"))
                                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    })
                                                    .create()
                                                    .show();
                                        }else {
                                            BasePage.showMessage(MoneyTransferSendConfirm.this, jresult.getString("STMSG"), MessageType.error);
                                        }

                                    } catch (Exception e) {

                                        BasePage.closeProgressDialog();

                                        BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                                        e.printStackTrace();

                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {

                                BasePage.closeProgressDialog();

                                // A nonzero error code means the server answered, so its body is
                                // logged too; with code 0 only the detail, such as a connection
                                // error, is logged.
                                if (error.getErrorCode() != 0) {
                                    Log.d("SendConfirm", "onError errorCode : " + error.getErrorCode());
                                    Log.d("SendConfirm", "onError errorBody : " + error.getErrorBody());
                                    Log.d("SendConfirm", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d("SendConfirm", "onError errorDetail : " + error.getErrorDetail());
                                }

                                // Every network failure ends with the same generic message and
                                // leaves the screen as it was.
                                BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        /////// RESEND OTP //////
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{

                    if (transactionId.isEmpty()){
                        BasePage.showMessage(MoneyTransferSendConfirm.this, "Trn ID Not Found", MessageType.error);
                        otpEditText.requestFocus();
                    }else {

                        // Same fields as the cancel request but a different request type, asking
                        // the server to send the OTP again for the stored transaction id.
                        String reqts = "<MRREQ><REQTYPE>ETOR</REQTYPE><MOBILENO>" + SessionData.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionData.getSmsPassword().trim() + "</SMSPWD><CM>" + CustomerInfo.getCustomerMobile().trim() + "</CM><MID>" + transactionId.trim() + "</MID></MRREQ>";

                        BasePage basePage = new BasePage();
                        String encr = basePage.buildSoapRequest(reqts, "EKO_TrnOTPResend");

                        BasePage.showProgressDialog(MoneyTransferSendConfirm.this);

                        ANRequest.PostRequestBuilder asyncRequest = AndroidNetworking.post(StorageUtils.getBaseUrl()
                                + "Service.asmx");
                        asyncRequest.setContentType("application/soap+xml");
                        asyncRequest.addByteBody(encr.getBytes());
                        asyncRequest.setTag("EKO_TrnOTPResend");
                        asyncRequest.setPriority(Priority.HIGH);
                        asyncRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(final String response) {
                                if (response.isEmpty()) {
                                    BasePage.closeProgressDialog();
                                    BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                                } else {
                                    try {

                                        JSONObject jresult;

                                        String json = response.substring(response
                                                        .indexOf("{"),
                                                response.lastIndexOf("}") + 1);

                                        JSONObject jsonobj = new JSONObject(json);
                                        jresult = jsonobj.getJSONObject("MRRESP");

                                        int responsecode = jresult.getInt("STCODE");

                                        BasePage.closeProgressDialog();

                                        if(responsecode==0){

                                            // The old entry is cleared and focus returned so the
                                            // user types the newly sent OTP.
                                            otpEditText.setText("");
                                            otpEditText.requestFocus();

                                            // Success is shown as a message rather than a dialog,
                                            // so the user stays on the OTP screen.
                                            BasePage.showMessage(MoneyTransferSendConfirm.this, jresult.getString("STMSG"), MessageType.success);
                                        }else {
                                            BasePage.showMessage(MoneyTransferSendConfirm.this, jresult.getString("STMSG"), MessageType.error);
                                        }

                                    } catch (Exception e) {

                                        BasePage.closeProgressDialog();

                                        BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                                        e.printStackTrace();

                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {

                                BasePage.closeProgressDialog();

                                if (error.getErrorCode() != 0) {
                                    Log.d("SendConfirm", "onError errorCode : " + error.getErrorCode());
                                    Log.d("SendConfirm", "onError errorBody : " + error.getErrorBody());
                                    Log.d("SendConfirm", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d("SendConfirm", "onError errorDetail : " + error.getErrorDetail());
                                }

                                BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                            }
                        });

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        /////// SUBMIT OTP //////
        submitOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            try{

                String otp = otpEditText.getText().toString();
                // An empty OTP is rejected before the transaction id is checked, so no request is
                // built for it.
                if(otp.isEmpty()){

                    BasePage.showMessage(MoneyTransferSendConfirm.this, "Please Enter OTP", MessageType.error);
                    otpEditText.requestFocus();

                }else {

                    if (transactionId.isEmpty()){
                        BasePage.showMessage(MoneyTransferSendConfirm.this, "Trn ID Not Found", MessageType.error);
                        otpEditText.requestFocus();
                    }else {

                        // Only the OTP is escaped, because it is free user text; "12&3" would be
                        // sent as "12&amp;3".
                        String reqts = "<MRREQ><REQTYPE>ETOS</REQTYPE><MOBILENO>" + SessionData.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionData.getSmsPassword().trim() + "</SMSPWD><CM>" + CustomerInfo.getCustomerMobile().trim() + "</CM><MID>" + transactionId.trim() + "</MID><OTP>"+escapeXml(otp)+"</OTP></MRREQ>";

                    BasePage basePage = new BasePage();
                    String encr = basePage.buildSoapRequest(reqts, "EKO_TrnOTPSubmit");

                    BasePage.showProgressDialog(MoneyTransferSendConfirm.this);

                    ANRequest.PostRequestBuilder asyncRequest = AndroidNetworking.post(StorageUtils.getBaseUrl()
                            + "Service.asmx");
                    asyncRequest.setContentType("application/soap+xml");
                    asyncRequest.addByteBody(encr.getBytes());
                    asyncRequest.setTag("EKO_TrnOTPSubmit");
                    asyncRequest.setPriority(Priority.HIGH);
                    asyncRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(final String response) {
                            if (response.isEmpty()) {
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                            } else {
                                try {

                                    JSONObject jresult;

                                    String json = response.substring(response
                                                    .indexOf("{"),
                                            response.lastIndexOf("}") + 1);

                                    JSONObject jsonobj = new JSONObject(json);
                                    jresult = jsonobj.getJSONObject("MRRESP");

                                    int responsecode = jresult.getInt("STCODE");

                                    BasePage.closeProgressDialog();

                                    if(responsecode==0){

                                        // getString throws if REMAINING, USED, BALANCE, DISCOUNT
                                        // or OS is absent, which sends control to the catch and
                                        // shows the generic error even when STCODE is 0.
                                        SessionData.setStatusMessage(jresult.getString("STMSG"));
                                        CustomerInfo.setRemainingLimit(jresult.getString("REMAINING"));
                                        CustomerInfo.setUsedLimit(jresult.getString("USED"));
                                        SessionData.setBalance(jresult.getString("BALANCE"));
                                        SessionData.setDiscount(jresult.getString("DISCOUNT"));
                                        SessionData.setOS(jresult.getString("OS"));
                                        // optString returns an empty string for a missing TID or
                                        // TD, so these two keys may be absent without failing the
                                        // reply.
                                        ResponseData.setApiKey(jresult.optString("TID"));
                                        ResponseData.setServerTime(jresult.optString("TD"));

                                        otpEditText.setText("");

                                        new AlertDialog.Builder(MoneyTransferSendConfirm.this)
                                                .setTitle(StorageUtils.getAppName())
                                                .setCancelable(false)
                                                .setIcon(MessageType.success)
                                                .setMessage(SessionData.getStatusMessage())
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Order on confirmation: onTransactionSuccess runs
                                                        // with this activity, then a local goBack broadcast
                                                        // reaches any receivers registered for that action,
                                                        // then this screen finishes.
                                                        BasePage.onTransactionSuccess(MoneyTransferSendConfirm.this);
                                                        Intent success = new Intent("goBack");
                                                        LocalBroadcastManager.getInstance(MoneyTransferSendConfirm.this).sendBroadcast(success);
                                                        finish();
                                                    }
                                                })
                                                .create()
                                                .show();

                                    }else {
                                        BasePage.showMessage(MoneyTransferSendConfirm.this, jresult.getString("STMSG"), MessageType.error);
                                    }

                                } catch (Exception e) {

                                    BasePage.closeProgressDialog();

                                    BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                                    e.printStackTrace();

                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                            BasePage.closeProgressDialog();

                            if (error.getErrorCode() != 0) {
                                Log.d("SendConfirm", "onError errorCode : " + error.getErrorCode());
                                Log.d("SendConfirm", "onError errorBody : " + error.getErrorBody());
                                Log.d("SendConfirm", "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d("SendConfirm", "onError errorDetail : " + error.getErrorDetail());
                            }

                            BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.error_occured), MessageType.error);
                        }
                    });

                }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            }
        });

        /// SEND TRANSFER ///
        sendTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {

                    // A transfer is sent unless all three location strings are still empty. onLocationReceived()
                    // fills all three together, so in practice a send needs at least one location
                    // fix received since the screen opened.
                    if(!(longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty())){

                        // Connectivity is checked before the request is built, so offline taps
                        // only show the check-internet message.
                        if (BasePage.isInternetConnected(MoneyTransferSendConfirm.this)) {
                            // TransferSendRequest receives the schedule checkbox state and the
                            // three location strings, and start runs it under the given service
                            // method name; the callback reads the outcome from SessionData rather
                            // than from RespMsg.
                            new TransferSendRequest(MoneyTransferSendConfirm.this, new ResponseCallback() {
                                @Override
                                public void onResponse(String RespMsg) {

                                    // Status "0": the transfer completed without an OTP, so the
                                    // same success sequence as an OTP submit follows.
                                    if (SessionData.getStatusCode().equalsIgnoreCase("0")) {

                                        BasePage.closeProgressDialog();

                                        otpRequired = false;

                                        new AlertDialog.Builder(MoneyTransferSendConfirm.this)
                                                .setTitle(StorageUtils.getAppName())
                                                .setCancelable(false)
                                                .setIcon(MessageType.success)
                                                .setMessage(SessionData.getStatusMessage())
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        BasePage.onTransactionSuccess(MoneyTransferSendConfirm.this);
                                                        Intent success = new Intent("goBack");
                                                        LocalBroadcastManager.getInstance(MoneyTransferSendConfirm.this).sendBroadcast(success);
                                                        finish();
                                                    }
                                                })
                                                .create()
                                                .show();

                                    } else {

                                        // Status "5": the server wants an OTP. The summary
                                        // container is hidden, the OTP views are shown and
                                        // otpRequired blocks back press.
                                        if (SessionData.getStatusCode().equalsIgnoreCase("5")) {

                                            otpEditText.setVisibility(View.VISIBLE);
                                            otpLayout.setVisibility(View.VISIBLE);
                                            otpContainer.setVisibility(View.VISIBLE);
                                            container.setVisibility(View.GONE);

                                            otpRequired = true;
                                            // The status message is split on literal '$' (escaped
                                            // because split takes a regex). For "OTP
                                            // sent$x$98765", part 0 "OTP sent" is shown to the
                                            // user and part 2 "98765" becomes transactionId.
                                            transactionId = SessionData.getStatusMessage().split("\\$")[2];

                                            BasePage.closeProgressDialog();
                                            BasePage.showMessage(MoneyTransferSendConfirm.this, SessionData.getStatusMessage().split("\\$")[0], MessageType.success);

                                        } else {
                                            // Any other status is a failure: STMSG is shown as an
                                            // error and the summary stays visible for another
                                            // attempt.
                                            otpRequired = false;
                                            BasePage.closeProgressDialog();
                                            BasePage.showMessage(MoneyTransferSendConfirm.this, SessionData.getStatusMessage(), MessageType.error);
                                        }

                                    }
                                }
                            }, impsScheduleCheckBox.isChecked(),latitude,longitude,accuracy).start("EKO_TransactionRequest");

                        } else {
                            BasePage.showMessage(MoneyTransferSendConfirm.this, getResources().getString(StringIds.checkinternet), MessageType.error);
                        }

                    }
                    else {
                        // Shown when no location fix has been received yet; the send is not
                        // attempted.
                        BasePage.showMessage(MoneyTransferSendConfirm.this, "Location detail not found", MessageType.error);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Exceptions thrown while starting the send are printed and also reported to
                    // Crashlytics, unlike the other handlers, which only print them.
                    com.crashlytics.android.Crashlytics.logException(ex);
                }
            }
        });
    }
}
