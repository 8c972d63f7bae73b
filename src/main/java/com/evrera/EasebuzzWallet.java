/*
 * Runs an online wallet top-up through the Easebuzz payment kit in three steps that share the
 * fields amount, remarks, modeId and accessKey. The submit button checks the form and, when the
 * session offers two wallets, asks which one to credit; otherwise it picks wallet 1 and goes on at
 * once. fetchTransactionCharge gets the charge and an access key from the DMR service, the user
 * confirms, and PWECouponsActivity is started with request code 100. onActivityResult turns
 * whatever comes back into one string, and updateTransactionStatus reports it to the service,
 * which replies with the new balance.
 */
package com.evrera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;

import com.norvalia.BasePage;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.easebuzz.payment.kit.PWECouponsActivity;
import com.evrera.adapter.ModeSpinnerAdapter;
import com.evrera.crash.CrashHandler;
import com.evrera.interfaces.WalletChoiceListener;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the WalletChoiceListener for the wallet picker opened from the submit button, so
 * the user's choice comes back through onWalletChosen.
 */
public class EasebuzzWallet extends BaseActivity implements WalletChoiceListener {

    EditText amountField, remarksField;
    Spinner modeSpinner;
    Button submitButton;

    Bundle extras;

    /**
     * Set from the form in fetchTransactionCharge and, for accessKey, from the charge reply;
     * accessKey is read again when the payment screen is launched.
     */
    String amount, remarks, modeId, accessKey;

    /**
     * Maps each label shown in the mode spinner to its service code. It is built in onCreate and
     * read in fetchTransactionCharge.
     */
    HashMap<String, String> modeIds;

    /**
     * Reports the payment outcome to the service with request type EBPGTRN. paymentResponse is the
     * text built in onActivityResult, and responseCode is the 0 or 1 set there. On status 0 the
     * session balance, discount and OS are replaced from the reply and the form is reset; any
     * other status shows the server's message as an error.
     */
    private void updateTransactionStatus(String paymentResponse, int responseCode) {
        try {
            if (BasePage.isInternetConnected(EasebuzzWallet.this)) {
                BasePage.showProgressDialog(this);
                // The payment response is escaped so it can sit inside the XML element. For
                // example, A&B is sent as A&amp;B.
                String reqString = "<MRREQ><REQTYPE>EBPGTRN</REQTYPE><MOBILENO>" + SessionData.getMobileNo() + "</MOBILENO><SMSPWD>" + SessionData.getSmsPassword() +
                        "</SMSPWD><RESPARA>" + TextUtils.htmlEncode(paymentResponse) + "</RESPARA><RC>" + responseCode + "</RC></MRREQ>";
                // Wraps the MRREQ payload in a SOAP envelope for the named service method; the
                // same name is used as the request tag below.
                String newRequest = buildSoapRequest(reqString, "EaseBuzzPG_TransactionStatusUpdate");

                com.androidnetworking.common.ANRequest.PostRequestBuilder mReq = com.androidnetworking.AndroidNetworking.post(StorageUtils.getServiceUrl() + "DMRService.asmx");
                mReq.setContentType("application/soap+xml");
                mReq.addByteBody(newRequest.getBytes());
                mReq.setTag("EaseBuzzPG_TransactionStatusUpdate");
                mReq.setPriority(com.androidnetworking.common.Priority.HIGH);
                mReq.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        // The code and body are logged only when the error carries a non-zero
                        // code; the detail is always logged.
                        if (error.getErrorCode() != 0) {
                            Log.d("Zorvin", "onError errorCode : " + error.getErrorCode());
                            Log.d("Zorvin", "onError errorBody : " + error.getErrorBody());
                        }
                        Log.d("Zorvin", "onError errorDetail : " + error.getErrorDetail());
                        BasePage.closeProgressDialog();
                        BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.error_occured), R.drawable.error);

                    }

                    @Override
                    public void onResponse(String response) {
                        BasePage.closeProgressDialog();
                        // An empty reply closes the progress dialog and shows nothing.
                        if (!response.isEmpty()) {
                            try {
                                // The JSON sits inside the SOAP reply, so the text from the first
                                // { to the last } is cut out. For example, <x>{"MRRESP":{...}}</x>
                                // becomes {"MRRESP":{...}}. If there is no {, indexOf gives -1,
                                // substring throws, and the catch below shows the generic error.
                                String newJsonresponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jObj = new JSONObject(newJsonresponse);
                                JSONObject mrResp = jObj.getJSONObject("MRRESP");
                                int status = mrResp.getInt("STCODE");
                                Log.d("Zorvin", mrResp.toString());
                                if (status == 0) {

                                    BasePage.showToast(EasebuzzWallet.this, mrResp.getString("STMSG"), R.drawable.success);
                                    // getString throws JSONException when a key is missing, so a
                                    // reply without BALANCE, DISCOUNT or OS reaches the catch
                                    // below after the success toast has already been shown.
                                    SessionData.setBalance(mrResp.getString("BALANCE"));
                                    SessionData.setDiscount(mrResp.getString("DISCOUNT"));
                                    SessionData.setOS(mrResp.getString("OS"));
                                    BasePage.refreshBalance(EasebuzzWallet.this);

                                    // Clearing the fields and moving the spinner back to its first
                                    // entry readies the screen for another top-up.
                                    amountField.setText("");
                                    remarksField.setText("");
                                    modeSpinner.setSelection(0);

                                } else {
                                    BasePage.showToast(EasebuzzWallet.this, mrResp.getString("STMSG"), R.drawable.error);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    }
                });
            } else {
                BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    /**
     * Asks the service for the charge on this top-up with request type EBPGCHG. On success it
     * keeps the returned access key and asks the user to confirm the amount and charge. It reads
     * amount, remarks and mode from the form itself and sends walletType as it stands, so
     * walletType must be set before this is called. Amount and remarks are escaped for XML; the
     * mode code comes from modeIds.
     */
    private void fetchTransactionCharge() {

        amount = amountField.getText().toString();
        remarks = remarksField.getText().toString();
        String pmode = modeSpinner.getSelectedItem().toString();

        // The lookup uses the label text. A label missing from the map gives null, and string
        // concatenation then sends the text null in PMODE.
        modeId = modeIds.get(pmode);

        try {
            if (BasePage.isInternetConnected(EasebuzzWallet.this)) {
                BasePage.showProgressDialog(this);
                String reqString = "<MRREQ><REQTYPE>EBPGCHG</REQTYPE><MOBILENO>" + SessionData.getMobileNo() + "</MOBILENO><SMSPWD>" + SessionData.getSmsPassword() +
                        "</SMSPWD><TOPUPAMT>" + TextUtils.htmlEncode(amount) + "</TOPUPAMT><PMODE>" + modeId + "</PMODE><WTYPE>" + walletType + "</WTYPE><REM>" + TextUtils.htmlEncode(remarks) + "</REM></MRREQ>";
                String newRequest = buildSoapRequest(reqString, "EaseBuzzPG_GetTrnCharge");

                com.androidnetworking.common.ANRequest.PostRequestBuilder mReq = com.androidnetworking.AndroidNetworking.post(StorageUtils.getServiceUrl() + "DMRService.asmx");
                mReq.setContentType("application/soap+xml");
                mReq.addByteBody(newRequest.getBytes());
                mReq.setTag("EaseBuzzPG_GetTrnCharge");
                mReq.setPriority(com.androidnetworking.common.Priority.HIGH);
                mReq.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d("Zorvin", "onError errorCode : " + error.getErrorCode());
                            Log.d("Zorvin", "onError errorBody : " + error.getErrorBody());
                        }
                        Log.d("Zorvin", "onError errorDetail : " + error.getErrorDetail());
                        BasePage.closeProgressDialog();
                        BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.error_occured), R.drawable.error);

                    }

                    @Override
                    public void onResponse(String response) {
                        BasePage.closeProgressDialog();
                        if (!response.isEmpty()) {
                            try {
                                String newJsonresponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jObj = new JSONObject(newJsonresponse);
                                JSONObject mrResp = jObj.getJSONObject("MRRESP");
                                int status = mrResp.getInt("STCODE");
                                // On success STMSG is an object that carries ACCKEY, TRNAMT and
                                // TRNCHG; on failure it is a plain message string, shown in the
                                // toast below.
                                if (status == 0) {

                                    JSONObject stMsg = mrResp.getJSONObject("STMSG");
                                    accessKey = stMsg.getString("ACCKEY");

                                    try {
                                        // For example, TRNAMT 500 and TRNCHG 5 produce the lines
                                        // Amount : 500 and Charge : 5 under the confirmation
                                        // prompt.
                                        confirmMessage = "Please confirm Transaction \nAmount : " + stMsg.getString("TRNAMT") + "\nCharge : " + stMsg.getString("TRNCHG");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                        com.crashlytics.android.Crashlytics.logException(e);
                                        BasePage.showToast(EasebuzzWallet.this, EasebuzzWallet.this.getResources().getString(R.string.error_occured), R.drawable.error);
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(EasebuzzWallet.this);
                                    builder.setTitle(R.string.app_name);
                                    builder.setIcon(R.drawable.confirmation);
                                    builder.setMessage(confirmMessage);
                                    builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AlertDialog alert = (AlertDialog) dialog;
                                            // The positive button is made unclickable before the
                                            // dialog is dismissed, so a quick second tap cannot
                                            // start the payment screen again.
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                                            dialog.dismiss();
                                            Intent intent = new Intent(EasebuzzWallet.this, PWECouponsActivity.class);
                                            // REORDER_TO_FRONT brings an existing instance of the
                                            // payment activity forward instead of stacking a new
                                            // one.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.putExtra("access_key", accessKey);
                                            intent.putExtra("pay_mode", "production");
                                            // Request code 100 is the value onActivityResult
                                            // checks for.
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // With cancelling off, back presses and outside touches leave
                                    // the dialog open, so it closes only through CONFIRM or
                                    // CANCEL.
                                    builder.setCancelable(false);
                                    builder.show();

                                } else {
                                    BasePage.showToast(EasebuzzWallet.this, mrResp.getString("STMSG"), R.drawable.error);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    }
                });
            } else {
                BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    @Override
    public void onWalletChosen(int position) {
        fetchTransactionCharge();
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        JSONObject response = new JSONObject();
        // 0 when a payment response was received, 1 otherwise
        int responseCode = 1;
        try {
            if (data != null) {
                if (requestCode == 100) {
                    if (data.hasExtra("payment_response")) {
                        result = data.getStringExtra("payment_response");
                        responseCode = 0;
                    } else if(data.getExtras() == null){
                        response.put("Error", "Invalid Data Value");
                        result = response.toString();
                    } else {
                        extras = data.getExtras();
                        if(extras == null){
                            response.put("Error", "Invalid Data Extra");
                            result = response.toString();
                        } else {
                            // Every extra is copied whatever its type, so the service receives all
                            // the keys the payment screen returned.
                            for(String keys : extras.keySet()){
                                response.put(keys, extras.get(keys));
                            }
                            result = response.toString();
                            responseCode = 0;
                        }
                    }

                } else {
                    response.put("Error", "Invalid Request Code");
                    result = response.toString();
                }
            } else {
                response.put("Error", "Invalid Data");
                result = response.toString();
            }
            // Each branch above sets result, except when payment_response exists but
            // getStringExtra returns null; that case is sent as an empty string.
            if(result == null) {
                result = "";
            }
            updateTransactionStatus(result, responseCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent = new Intent(EasebuzzWallet.this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easebuzz_wallet);

        // The instanceof check stops a second CrashHandler from being installed each time this
        // activity is created.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);
        // The font tag makes the title white on the bar colored with statusBarColor.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_onlinetopup) + "</font>"));

        amountField = (EditText) findViewById(R.id.edt_topupamt);
        remarksField = (EditText) findViewById(R.id.edt_remarks);
        modeSpinner = (Spinner) findViewById(R.id.sp_mode);
        submitButton = (Button) findViewById(R.id.btn_topupsubmit);

        modeIds = new HashMap<String, String>();

        // The two arrays are paired by index, so label i maps to id i. The loop runs for the
        // length of arrMode, so modeID needs at least that many entries. If two labels are equal,
        // the later code replaces the earlier one.
        String[] arrMode = getResources().getStringArray(R.array.modeOption);
        String[] arrModeId = getResources().getStringArray(R.array.modeID);

        ArrayList<String> modeList = new ArrayList<String>(Arrays.asList(arrMode));

        for (int i = 0; i < arrMode.length; ++i) {
            modeIds.put(arrMode[i], arrModeId[i]);
        }

        ModeSpinnerAdapter adapter = new ModeSpinnerAdapter(EasebuzzWallet.this, R.layout.listview_raw, R.id.desc, modeList);
        modeSpinner.setAdapter(adapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position below 0 means nothing is selected. After that, an empty amount stops
                // with a toast, and any non-empty text is accepted as the amount without further
                // checks here.
                if (modeSpinner.getSelectedItemPosition() < 0) {

                    BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                    modeSpinner.requestFocus();
                    return;
                } else if (amountField.getText().toString().length() != 0) {
                    amount = amountField.getText().toString();
                } else if (amountField.getText().toString().isEmpty()) {

                    BasePage.showToast(EasebuzzWallet.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    return;
                }

                try {

                    // Wallet type 2 lets the user choose between the Regular and DMR wallets, and
                    // the flow then continues in onWalletChosen. Any other value credits wallet 1
                    // at once.
                    if (SessionData.getWalletType() == 2) {
                        CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                        showWalletChoiceDialog(EasebuzzWallet.this, items);
                    } else {
                        walletType = 1;
                        fetchTransactionCharge();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
