/*
 * Lets the user settle their available balance either to the wallet or to a chosen bank account,
 * in two server round trips. onCreate fills the amount fields from the session balance, loads
 * banks into the spinner and checks the form on submit before requestSettlement sends an ASR
 * request. A successful ASR reply becomes a summary shown in a yes/no dialog, and its yes button
 * calls confirmSettlement with the same amount and account to send ASCR. After a confirmed
 * settlement the form is reset and fetchBalance refreshes the stored balance. Both requests read
 * walletRadio and bankId when they are built rather than capturing them once.
 */
package com.evrera;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppGlobals;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.async.WebCallAsync;
import com.norvalia.AppSession.BankListData;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.interfaces.StringCallback;
import com.norvalia.XmlRequestBuilder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.evrera.adapter.BankListAdapter;
import com.evrera.crash.CrashHandler;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPSSettlement extends BaseActivity {


    private Button submitButton;
    /**
     * Set only by the spinner listener for positions above 0, so it stays 0 until a bank is picked
     * and then keeps the last picked bank's id, even after the spinner is put back to position 0.
     */
    private int bankId = 0;

    private EditText availableAmount,settlementAmount,accountNo,remarks;
    /**
     * Checked means a wallet settlement (STYPE 1 in both requests); unchecked means a bank
     * settlement (STYPE 2) and shows the bank section.
     */
    RadioButton walletRadio;

    Spinner bankSpinner;
    /**
     * Indexes match spinner positions because the adapter is built over this list; position 0 is
     * never accepted as a chosen bank.
     */
    ArrayList<BankListData> bankList;
    /**
     * Rebuilt from each successful ASR reply and shown as the confirmation dialog's message.
     */
    String settlementSummary="";
    private TextView selfBankView;
    private LinearLayout bankLayout;

    /**
     * First step of a settlement; amount and acNo are kept in the dialog's closure so the
     * confirmation sends the same values.
     */
    private void requestSettlement(double amount, String acNo) {
        try {

            // Returns before the progress indicator is shown, so an offline tap leaves nothing
            // open.
            if (!BasePage.isInternetConnected(this)) {
                BasePage.showMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            String mobileNo = SessionData.getMobileNo().trim();
            String mPin = SessionData.getSmsPassword().trim();

            // Mobile number and password go in as they are, while the account number is
            // HTML-encoded so characters such as & or < cannot break the XML. The double is
            // concatenated directly, so an amount of 500 is sent as "500.0".
            String strXml = "<MRREQ>" +
                    "<REQTYPE>ASR</REQTYPE>" +
                    "<MOBILENO>" + mobileNo + "</MOBILENO>" +
                    "<SMSPWD>" + mPin + "</SMSPWD>" +
                    "<STYPE>" + (walletRadio.isChecked() ? 1 : 2) + "</STYPE>" +
                    "<SAMOUNT>" + amount + "</SAMOUNT>" +
                    "<BID>" + bankId + "</BID>" +
                    "<ACNO>" + TextUtils.htmlEncode(acNo) + "</ACNO>" +
                    "</MRREQ>";


            String str = buildSoapRequest(strXml, "AEPSSettlementRequest");

            BasePage.showProgress(AEPSSettlement.this);

            // Posted as SOAP XML to OtherService.asmx under the stored base URL; the reply arrives
            // on the listener below.
            AndroidNetworking.post(StorageUtils.getBaseUrl() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(str.getBytes())
                    .setTag("AEPSSettlementRequest")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String data) {
                            // Closed before parsing, so the indicator is gone on success, on a
                            // status error and when parsing throws.
                            BasePage.closeProgress();
                            try {
                                // An empty body ends the request silently, with no message and no
                                // dialog.
                                if (!data.isEmpty()) {
                                    // The reply wraps JSON text; everything from the first { to
                                    // the last } is kept, e.g. "<r>{"MRRESP":{…}}</r>" becomes
                                    // "{"MRRESP":{…}}". With no brace, substring(-1, 0) throws and
                                    // the catch below shows the generic error.
                                    String trimmedxml = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(trimmedxml).getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    Log.d("AppTrace", jsonObject.toString());

                                    // On code 0 STMSG is an object carrying STYPE, DPER, DRS and
                                    // TAMT; on any other code it is a plain string shown as the
                                    // error.
                                    if (statusCode == 0) {
                                        JSONObject stMsg = jsonObject.getJSONObject("STMSG");
                                        // Both branches build the same lines; only when
                                        // memberLevel is at or above retailerLevel are bank name
                                        // and account appended.
                                        if (AppGlobals.memberLevel < AppGlobals.retailerLevel) {
                                            settlementSummary = "Type : " + stMsg.getString("STYPE")+"\nAmount : "+ amount +"\nDisc(%) : "
                                                    + stMsg.getString("DPER")+"\nDisc(Rs) : " + stMsg.getString("DRS")
                                                    +"\nTransfer Amount : "
                                                    + stMsg.getString("TAMT") +"\n";

                                        } else {
                                            settlementSummary = "Type : " + stMsg.getString("STYPE")+"\nAmount : "+ amount +"\nDisc(%) : "
                                                    + stMsg.getString("DPER")+"\nDisc(Rs) : " + stMsg.getString("DRS")
                                                    +"\nTransfer Amount : "
                                                    + stMsg.getString("TAMT") +"\n";
                                            if (!walletRadio.isChecked()) {
                                                // The bank name is taken from bankList at the
                                                // spinner's current position, which matches the
                                                // bankId being sent.
                                                settlementSummary += "Bank Name : " + bankList.get(bankSpinner.getSelectedItemPosition()).getBankName()
                                                        + "\nAccount No : " + acNo;
                                            } else {
                                                settlementSummary += "Bank Name : N/A \nAccount No : N/A";
                                            }

                                        }
                                        // Only the yes button has an action, which sends the
                                        // confirmation; no action is given for the no button.
                                        showConfirmDialog(AEPSSettlement.this, settlementSummary, new Closure() {
                                            @Override
                                            public void exec() {
                                                confirmSettlement(amount,acNo);
                                            }
                                        }, null);
                                    } else {
                                        BasePage.showMessage(AEPSSettlement.this, jsonObject.getString("STMSG"), R.drawable.error);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showMessage(AEPSSettlement.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Code and body are logged only when the error code is non-zero; the
                            // detail is always logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d("AppTrace", "onError errorCode : " + anError.getErrorCode());
                                Log.d("AppTrace", "onError errorBody : " + anError.getErrorBody());
                            }
                            Log.d("AppTrace", "onError errorDetail : " + anError.getErrorDetail());
                            BasePage.closeProgress();
                            BasePage.showMessage(AEPSSettlement.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });

        } catch (Exception e) {
            // Only failures while building or queuing the request land here, and they are printed
            // without a message to the user.
            e.printStackTrace();
        }
    }

    /**
     * Second step, reached only from the yes button of the dialog opened by requestSettlement; it
     * sends ASCR with the same fields plus remarks.
     */
    final void confirmSettlement(double amount,String acNo) {
        try {
            if (!BasePage.isInternetConnected(this)) {
                BasePage.showMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            String mobileNo = SessionData.getMobileNo().trim();
            String mPin = SessionData.getSmsPassword().trim();

            // Same payload as the ASR request plus REMARKS, read from the field at confirmation
            // time and HTML-encoded.
            String strXml = "<MRREQ>" +
                    "<REQTYPE>ASCR</REQTYPE>" +
                    "<MOBILENO>" + mobileNo + "</MOBILENO>" +
                    "<SMSPWD>" + mPin + "</SMSPWD>" +
                    "<STYPE>" + (walletRadio.isChecked() ? 1 : 2) + "</STYPE>" +
                    "<SAMOUNT>" + amount + "</SAMOUNT>" +
                    "<BID>" + bankId + "</BID>" +
                    "<ACNO>" + TextUtils.htmlEncode(acNo) + "</ACNO>" +
                    "<REMARKS>" + TextUtils.htmlEncode(remarks.getText().toString()) + "</REMARKS>" +
                    "</MRREQ>";


            String str = buildSoapRequest(strXml, "AEPSSettlementConfirmRequest");
            BasePage.showProgress(AEPSSettlement.this);

            AndroidNetworking.post(StorageUtils.getBaseUrl() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(str.getBytes())
                    .setTag("AEPSSettlementConfirmRequest")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String data) {
                            BasePage.closeProgress();
                            try {
                                if (!data.isEmpty()) {
                                    String trimmedxml = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(trimmedxml).getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    Log.d("AppTrace", jsonObject.toString());

                                    // On success the reply's BAL goes into both amount fields, so
                                    // the next default settlement amount is the whole new balance.
                                    if (statusCode == 0) {
                                        BasePage.showMessage(AEPSSettlement.this, jsonObject.getString("STMSG"), R.drawable.success);
                                        // If the wallet option was unchecked, this fires its
                                        // listener, which hides the bank section and selects
                                        // position 0.
                                        walletRadio.setChecked(true);
                                        availableAmount.setText(jsonObject.getString("BAL"));
                                        settlementAmount.setText(jsonObject.getString("BAL"));
                                        // Selecting position 0 is ignored by the spinner listener,
                                        // so bankId keeps its previous value.
                                        bankSpinner.setSelection(0);
                                        accountNo.setText("");
                                        remarks.setText("");
                                        // Refreshes the session balance after the form has been
                                        // filled from BAL.
                                        fetchBalance();
                                    } else {
                                        BasePage.showMessage(AEPSSettlement.this, jsonObject.getString("STMSG"), R.drawable.error);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showMessage(AEPSSettlement.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d("AppTrace", "onError errorCode : " + anError.getErrorCode());
                                Log.d("AppTrace", "onError errorBody : " + anError.getErrorBody());
                            }
                            Log.d("AppTrace", "onError errorDetail : " + anError.getErrorDetail());
                            BasePage.closeProgress();
                            BasePage.showMessage(AEPSSettlement.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Calls the GetBalance service and, whatever result comes back, asks BasePage to update the
     * shown balance; the result string itself is not read.
     */
    private void fetchBalance() {
        try {
            final WebCallAsync webCallAsync = new WebCallAsync(this, new StringCallback() {
                @Override
                public void onResult(String result) {
                    BasePage.updateBalance(AEPSSettlement.this);
                }
            }, "", 0, 0, "", "", "BALANCE", "DISCOUNT", "FALSE");
            webCallAsync.callService("GetBalance");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fetches banks for gatewayType through Volley and appends them to bankList, then binds the
     * spinner to it.
     */
    private void loadBankList(final int gatewayType) {
        try {


            BasePage.showProgress(this);
            // The GBL payload carries gatewayType; the built string is sent by getBody below.
            final String str = buildSoapRequest(XmlRequestBuilder.buildTypedOptionalTypeXml("GBL", gatewayType),
                    "GetBankList");
            Request<String> stringRequest;

            // getBody and getBodyContentType below supply the SOAP bytes and their type.
            stringRequest = new StringRequest(Request.Method.POST, StorageUtils.getBaseUrl() + "service.asmx",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(AEPSSettlement.class.getSimpleName(), response);
                            // Once this reply arrives, any other requests still queued under the
                            // same tag are cancelled.
                            AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");

                            try {
                                String xmlRes = response;
                                JSONObject jsonObject;
                                // Same brace trimming as the settlement replies: keeps the text
                                // from the first { to the last }.
                                xmlRes = xmlRes.substring(xmlRes.indexOf("{"), xmlRes.lastIndexOf("}") + 1);

                                jsonObject = new JSONObject(xmlRes);
                                Log.d("jsonObject", "" + jsonObject);

                                JSONObject j_obj = jsonObject.getJSONObject("MRRESP");

                                // Overwrites the shared session status code, which is then
                                // compared as the string "0".
                                SessionData.setStatusCode(j_obj.getString("STCODE"));
                                if (SessionData.getStatusCode().equals("0")) {
                                    Object STMSG = j_obj.get("STMSG");
                                    // STMSG can be an array (several banks), a single object (one
                                    // bank, added as one entry) or a string (a message that is
                                    // stored but not shown).
                                    if (STMSG instanceof JSONArray) {
                                        JSONArray jsonArray = j_obj.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject = jsonArray.getJSONObject(i);
                                            BankListData bankListData = new BankListData();
                                            bankListData.setBankId(jsonObject.getString("BANKID"));
                                            bankListData.setBankName(jsonObject.getString("BANKNAME"));
                                            bankListData.setAccountNo(jsonObject.getString("ACNO"));

                                            // The list is never cleared here, so entries
                                            // accumulate if the bank list is loaded more than
                                            // once.
                                            bankList.add(bankListData);
                                        }
                                    } else if (STMSG instanceof JSONObject) {
                                        jsonObject = j_obj.getJSONObject("STMSG");
                                        BankListData bankListData = new BankListData();
                                        bankListData.setBankId(jsonObject.getString("BANKID"));
                                        bankListData.setBankName(jsonObject.getString("BANKNAME"));

                                        bankListData.setAccountNo(jsonObject.getString("ACNO"));

                                        bankList.add(bankListData);
                                    } else {
                                        SessionData.setStatusMessage(j_obj.getString("STMSG"));
                                    }
                                    if (bankList != null) {

                                        // The adapter wraps bankList itself, so spinner positions
                                        // equal list indexes, which onItemSelected and the submit
                                        // checks depend on.
                                        BankListAdapter adapter = new BankListAdapter(AEPSSettlement.this, R.layout.listview_raw, bankList);
                                        bankSpinner.setAdapter(adapter);
                                    }

                                    // The progress indicator is closed on every path: success, a
                                    // non-zero code, both catches and the Volley error listener.
                                    BasePage.closeProgress();
                                } else {
                                    SessionData.setStatusMessage(j_obj.getString("STMSG"));

                                    BasePage.closeProgress();
                                    BasePage.showMessage(AEPSSettlement.this, SessionData.getStatusMessage(), R.drawable.error);
                                }


                            } catch (JSONException e) {
                                BasePage.closeProgress();
                                e.printStackTrace();
                                // JSON errors and any other exception both close the progress, log
                                // to Crashlytics and show the same message.
                                BasePage.showMessage(AEPSSettlement.this, "AEPSSettlement  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                Crashlytics.logException(e);
                            } catch (Exception e) {
                                BasePage.closeProgress();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.showMessage(AEPSSettlement.this, "AEPSSettlement  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("AEPSSettlement", "Error: " + error.getMessage());


                    Crashlytics.logException(error);
                    BasePage.closeProgress();
                    // The text shown is whatever getErrorMessage builds from the Volley error.
                    BasePage.showMessage(AEPSSettlement.this, getErrorMessage(AEPSSettlement.this, "AEPSSettlement", error), R.drawable.error);
                }
            }
            ) {
                @Override
                public byte[] getBody() {
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    return str.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            int socketTimeout = BasePage.socketTimeout;
            // One retry with backoff multiplier 1.0 doubles the timeout for the second attempt; a
            // 30 000 ms timeout would give the retry up to 60 000 ms.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(
                    socketTimeout,
                    1,
                    1.0f);

            stringRequest.setRetryPolicy(policy);
            // Queued under the same tag that onResponse cancels.
            AppController.getInstance().addToRequestQueue(stringRequest, "BankList_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a second back press leaves the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent;
            // Member type "3" returns to HomePage and every other type to ReportList; CLEAR_TOP
            // removes activities above an existing instance, then this one finishes.
            if (SessionData.getMemberType().equals("3")) {
                intent = new Intent(AEPSSettlement.this, HomePage.class);
            } else {
                intent = new Intent(AEPSSettlement.this, ReportList.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_settlement);
        // Installs CrashHandler only when it is not already the default handler, so reopening the
        // screen does not replace one CrashHandler with another.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(AEPSSettlement.this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.aeps_settlement) + "</font>"));

        availableAmount = findViewById(R.id.avamount);
        settlementAmount = findViewById(R.id.samount);
        remarks = findViewById(R.id.remarks);
        accountNo = findViewById(R.id.acno);
        walletRadio = findViewById(R.id.rd_wallet);
        bankSpinner = findViewById(R.id.bankOption);
        bankLayout = findViewById(R.id.bankLayout);
        submitButton = findViewById(R.id.buttonSubmit);
        selfBankView = findViewById(R.id.selfbank);
        // The bank section starts hidden and is shown only when the wallet option is unchecked.
        bankLayout.setVisibility(View.GONE);

        bankList = new ArrayList<>();

        // Keeps the text after the first "|" in the session balance, e.g. "x|1500.00" gives
        // "1500.00"; with no "|", indexOf returns -1 and the whole string is kept.
        availableAmount.setText(SessionData.getBalance().substring(SessionData.getBalance().indexOf("|") + 1));
        // Available amount is display-only; the settlement amount below starts at the full balance
        // and stays editable.
        availableAmount.setEnabled(false);
        settlementAmount.setText(SessionData.getBalance().substring(SessionData.getBalance().indexOf("|") + 1));

        walletRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking shows the bank section; checking again hides it and moves the spinner
                // back to position 0.
                if (!isChecked) {
                    bankLayout.setVisibility(View.VISIBLE);
                } else {
                    bankLayout.setVisibility(View.GONE);
                    bankSpinner.setSelection(0);
                }

            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, so returning to it keeps the earlier bankId and account
                // text. A chosen bank fills the account number and locks the field; BANKID must
                // parse as a whole number.
                if (position > 0) {
                    BankListData data = bankList.get(position);
                    bankId = Integer.parseInt(data.getBankId());
                    accountNo.setText(data.getAccountNo());
                    accountNo.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens SelfBankMaster with a page type extra naming this screen.
        selfBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bankIntent = new Intent(AEPSSettlement.this,SelfBankMaster.class);
                bankIntent.putExtra("pagetype","aepssettlement");
                startActivity(bankIntent);
            }
        });

        // Requests the bank list once, when the screen is created.
        loadBankList(11);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: available amount present,
                // settlement amount present, amount at least 1, amount not above available, bank
                // chosen and account present in bank mode; only then is the request sent.
                String stravAmount = availableAmount.getText().toString();
                String strsAmount = settlementAmount.getText().toString();
                String stracNo = accountNo.getText().toString();
                if (stravAmount.isEmpty()){
                    BasePage.showMessage(AEPSSettlement.this,"Current Available Amount Not Found",R.drawable.error);
                    availableAmount.requestFocus();
                    return;
                }

                if (strsAmount.isEmpty()){
                    BasePage.showMessage(AEPSSettlement.this,"Please Enter Settlement Amount",R.drawable.error);
                    settlementAmount.requestFocus();
                    return;
                }

                double _samount = Double.parseDouble(strsAmount);
                double _avamount = Double.parseDouble(stravAmount);

                // Amounts below 1 are rejected, e.g. 0.5.
                if (_samount<1){
                    BasePage.showMessage(AEPSSettlement.this,"Please Enter Valid Settlement Amount",R.drawable.error);
                    settlementAmount.requestFocus();
                    return;
                }

                // With 1500 available, entering 2000 stops here.
                if (_avamount<_samount){
                    BasePage.showMessage(AEPSSettlement.this,"Insufficient Available Amount for Settlement",R.drawable.error);
                    settlementAmount.requestFocus();
                    return;
                }

                if (!walletRadio.isChecked() && bankSpinner.getSelectedItemPosition()==0){
                    BasePage.showMessage(AEPSSettlement.this,"Please Select Bank",R.drawable.error);
                    bankSpinner.requestFocus();
                    return;
                }

                if (!walletRadio.isChecked() && bankSpinner.getSelectedItemPosition()==0){
                    BasePage.showMessage(AEPSSettlement.this,"Please Select Bank",R.drawable.error);
                    bankSpinner.requestFocus();
                    return;
                }

                // An account number is needed only for bank settlements; wallet settlements send
                // whatever the field holds.
                if (!walletRadio.isChecked() && stracNo.isEmpty()){
                    BasePage.showMessage(AEPSSettlement.this,"Please Enter Account No",R.drawable.error);
                    bankSpinner.requestFocus();
                    return;
                }

                requestSettlement(_samount,stracNo);
            }
        });
    }

    /**
     * Cancelable info dialog whose yes and no buttons run the given closures; requestSettlement
     * passes null for no.
     */
    public void showConfirmDialog(Context context, String message, Closure yesclick, Closure noclick) {
        AwesomeInfoDialog dialog = new AwesomeInfoDialog(context);
        dialog
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(yesclick)
                .setNegativeButtonClick(noclick)
                .show();
    }
}
