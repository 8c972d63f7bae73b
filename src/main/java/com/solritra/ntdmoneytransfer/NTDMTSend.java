/*
 * Money-transfer screen. It finds a sender by mobile number, registers or OTP-verifies the sender
 * when the server asks for it, lists the sender's beneficiaries, and sends money to the one the
 * user picks. Every server call posts a SOAP envelope to DMRService.asmx and reads a JSON MRRESP
 * object, taken from the reply text, whose STCODE 0 means success. The main flow is:
 * lookupCustomer fills the sender panel and the beneficiaries list; onRecipientSelected opens the
 * send dialog; fetchTransactionCharge gets a charge quote; and after the user confirms,
 * submitTransfer sends the money. Several bottom dialogs share the views inflated once in
 * onCreate. The fields otpMode, verificationStep and selectedRecipient decide which request each
 * button sends.
 */
package com.solritra.ntdmoneytransfer;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akhgupta.easylocation.EasyLocationAppCompatActivity;
import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StateItem;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.RequestCodes;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.adapter.StateListAdapter;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.gms.location.LocationRequest;
import com.solritra.ntdmoneytransfer.adapter.BeneficiaryAdapter;
import com.solritra.ntdmoneytransfer.listener.RecipientActionListener;
import com.solritra.ntdmoneytransfer.model.Beneficiary;

import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class NTDMTSend extends EasyLocationAppCompatActivity implements RecipientActionListener {

    private View sendDetailView, registrationView;
    /**
     * OTP layout inflated once and reused as the custom view of every OTP BottomDialog. It serves
     * both customer verification after enrollment and beneficiary deletion.
     */
    View otpView;
    private RadioButton impsRadio, neftRadio;
    private TextView recipientNameText, recipientAccountText, senderNameText, senderMobileText, senderLimitText, noRecordsText, resendDbOtpText, resendOtpText;
    private EditText sendAmountInput, smsPinInput;
    private EditText senderOtpEdit, beneficiaryOtpInput;
    /**
     * Left package-private so RegisterClickListener, EnrollResponseCallback and EnrollOkListener
     * can read and write these widgets directly.
     */
    EditText senderMobileEdit, senderFirstNameInput, senderLastNameInput, senderAddress1Input, senderAddress2Input, senderAddress3Input, senderPincodeInput, senderCityInput, senderMobileInput;
    /**
     * Set by onBeneficiaryUpdated. It is sent with the beneficiary OTP submit and resend requests
     * when otpMode is not 1.
     */
    private String pendingRecipientId;

    private BeneficiaryAdapter beneficiaryAdapter;

    /**
     * The selected position indexes stateList, because the adapter is built over that same list.
     */
    Spinner senderStateSpinner;
    private LinearLayout senderInputLayout, senderDetailLayout;
    private SwipeRefreshLayout swipeRefresh;
    private PrefsManager prefsManager;
    private EasyLocationRequest locationHelper;

    /**
     * Rebuilt on each onRecipientSelected around the same sendDetailView. It is dismissed by the
     * cancel button and after a successful transfer.
     */
    private BottomDialog sendDetailDialog;
    BottomDialog registrationDialog, otpDialog;


    /**
     * Stays true until a lookup succeeds, so the add-beneficiary menu item stays hidden until a
     * sender is loaded.
     */
    private boolean menuHidden = true;

    /**
     * 1 means the OTP dialog verifies a customer, 2 means it confirms a beneficiary action, and 0
     * means no OTP is pending. The submit and resend handlers check only for 1, so both 0 and 2
     * take the beneficiary requests.
     */
    int otpMode = 0;
    /**
     * refreshCount is the value handed to the adapter on each pull-to-refresh; it cycles through 1
     * to 5.
     */
    private int verificationStep = 0, refreshCount = 0; // 0 = initial lookup, 1 = sender found, 2 = awaiting sender OTP
    /**
     * These stay empty until onLocationReceived gets a fix. submitTransfer refuses to send when
     * location is required and all three are still empty.
     */
    private String latitude = "", longitude = "", accuracy = "";
    String logTag = NTDMTSend.class.getSimpleName();
    LoadingButton submitButton;
    NTDBasePage ntdBasePage;
    /**
     * Set by onRecipientSelected and cleared by the send dialog's cancel button.
     * fetchTransactionCharge, TransactionChargeCallback and submitTransfer read it, so it must be
     * set before any of them runs.
     */
    Beneficiary selectedRecipient;
    /**
     * Charge text from the last successful quote, written by TransactionChargeCallback and reset
     * to empty when the quote fails.
     */
    String transactionCharge = "";
    /**
     * Backing list for the beneficiary adapter. lookupCustomer appends to it without clearing, so
     * a caller that wants a fresh list must clear it first.
     */
    ArrayList<Beneficiary> beneficiaries;
    BasePage basePage;
    ArrayList<StateItem> stateList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a beneficiary is added on NTDAddRecipient, the list is emptied and the sender is
        // looked up again. Without the clear, lookupCustomer would append the refreshed
        // beneficiaries after the old ones.
        if (requestCode == RequestCodes.ADD_RECIPIENT && resultCode == RESULT_OK) {
            beneficiaries.clear();
            lookupCustomer(senderMobileEdit.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ntd_mt_sendmoney);
        submitButton = findViewById(ViewIds.btnSubmit);
        senderMobileEdit = findViewById(ViewIds.senderMob);
        senderInputLayout = findViewById(ViewIds.senderInputLayout);
        senderDetailLayout = findViewById(ViewIds.senderDetailLayout);
        swipeRefresh = findViewById(ViewIds.swipe_refresh_layout_recycler_view);
        senderNameText = findViewById(ViewIds.sender_name);
        senderMobileText = findViewById(ViewIds.sender_mobile);
        senderLimitText = findViewById(ViewIds.sender_limit);
        noRecordsText = findViewById(ViewIds.nofound);
        senderOtpEdit = findViewById(ViewIds.senderOTP);
        resendOtpText = findViewById(ViewIds.resendOTPTxt);
        // Helpers are created before the state list is loaded and before any listener is attached,
        // because those listeners read them.
        basePage = new BasePage();
        prefsManager = new PrefsManager(this);
        beneficiaries = new ArrayList<>();
        ntdBasePage = new NTDBasePage();
        stateList = new ArrayList<>();
        stateList = basePage.getStateList(this, DatabaseHelper.STATE_TABLE);


        // High-accuracy updates every 6000 ms. They are requested only after a lookup whose saved
        // location flag is 1.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(1000 * 6);


        EasyLocationRequestBuilder locationBuilder = new EasyLocationRequestBuilder();
        locationBuilder.setLocationRequest(request);
        // A 3000 ms value is given as the fallback-to-last-location time of the location helper.
        locationBuilder.setFallBackToLastLocationTime(1000 * 3);
        locationBuilder.setLocationPermissionDialogTitle(getString(StringIds.location_permission_dialog_title));
        locationBuilder.setLocationPermissionDialogMessage("For The Transaction This Permission Needed");
        locationBuilder.setLocationPermissionDialogNegativeButtonText("Cancel");
        locationBuilder.setLocationPermissionDialogPositiveButtonText("Go");
        locationBuilder.setLocationSettingsDialogTitle(getString(StringIds.location_services_off));
        locationBuilder.setLocationSettingsDialogMessage(getString(StringIds.open_location_settings));
        locationHelper = locationBuilder.build();


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = NTDMTSend.this.senderMobileEdit.getText().toString();
                // The submit button has two roles. At verificationStep 0 it looks up the sender;
                // at step 2 it verifies the sender OTP.
                if (mobile.isEmpty() || mobile.equals("")) {
                    ntdBasePage.showError(NTDMTSend.this, "Kindly Provide Sender Mobile No.");
                } else {
                    submitButton.startLoading();
                    if (verificationStep == 0) {
                        lookupCustomer(mobile);
                    } else if (verificationStep == 2) {
                        // An empty OTP ends the loading animation as failed, so the button can be
                        // pressed again.
                        if (senderOtpEdit.getText().toString().length() == 0) {
                            ntdBasePage.showError(NTDMTSend.this, "Kindly Provide OTP");
                            submitButton.loadingFailed();
                        } else {
                            String contact = senderMobileEdit.getText().toString();
                            String entered = senderOtpEdit.getText().toString();

                            // Sends the sender mobile and the entered OTP as an NTD_VerifyCustomer
                            // request; this is the same request the OTP dialog sends when otpMode
                            // is 1.
                            String verifyReq = XmlRequestBuilder.buildCmOtpXml("NVC", contact, entered);
                            String verifyEnvelope = basePage.buildSoapEnvelope(verifyReq, "NTD_VerifyCustomer");

                            ANRequest.PostRequestBuilder verifyCall = AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx");
                            verifyCall.setContentType("application/soap+xml");
                            verifyCall.addByteBody(verifyEnvelope.getBytes());
                            verifyCall.setTag("NTD_VerifyCustomer");
                            verifyCall.setPriority(Priority.HIGH);

                            verifyCall.build().getAsString(new StringRequestListener() {
                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                    }
                                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                                    BasePage.closeProgressDialog();
                                    submitButton.loadingFailed();
                                    ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.d(logTag, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.closeProgressDialog();
                                            // The reset is scheduled before parsing, so the button
                                            // returns to normal 2 seconds later, whether the
                                            // verification succeeds or fails.
                                            submitButton.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    submitButton.reset();
                                                }
                                            }, 2000);
                                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            JSONObject result = jsonObj.getJSONObject("MRRESP");
                                            int status = result.getInt("STCODE");
                                            // On success the OTP widgets are hidden and the sender
                                            // is looked up again. That lookup moves
                                            // verificationStep to 1 when it returns status 0.
                                            if (status == 0) {
                                                submitButton.loadingSuccessful();
                                                ntdBasePage.showSuccess(NTDMTSend.this, result.getString("STMSG"));
                                                senderOtpEdit.setVisibility(View.GONE);
                                                resendOtpText.setVisibility(View.GONE);
                                                lookupCustomer(senderMobileEdit.getText().toString());
                                            } else {
                                                submitButton.loadingFailed();
                                                ntdBasePage.showError(NTDMTSend.this, result.getString("STMSG"));
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            ntdBasePage.showError(NTDMTSend.this, getResources().getString(StringIds.common_error));
                                            BasePage.closeProgressDialog();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to send the sender OTP again, using the mobile number currently
                // in the main field.
                String checkRequest = basePage.buildSoapEnvelope(XmlRequestBuilder.buildCmXml("NRCOTP", NTDMTSend.this.senderMobileEdit.getText().toString()), "NTD_ResendCOTP");
                postOtpRequest(checkRequest, "NTD_ResendCOTP");
            }
        });


        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The send-money form is inflated once. Its widgets stay alive for the whole activity
            // and are reused by every send dialog.
            sendDetailView = inflater.inflate(LayoutIds.ntd_send_detail_custom_view, null);

            Button cancelBtn = sendDetailView.findViewById(ViewIds.bottomDialog_cancel);
            Button sendBtn = sendDetailView.findViewById(ViewIds.bottomDialog_send);

            sendAmountInput = sendDetailView.findViewById(ViewIds.send_amount);
            smsPinInput = sendDetailView.findViewById(ViewIds.smsPin);

            neftRadio = sendDetailView.findViewById(ViewIds.radioNEFT);
            impsRadio = sendDetailView.findViewById(ViewIds.radioIMPS);

            recipientNameText = sendDetailView.findViewById(ViewIds.summary_recepient_name);
            recipientAccountText = sendDetailView.findViewById(ViewIds.summary_recepient_acno);

            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both channels switched off in the saved sender profile blocks sending before
                    // any input is checked.
                    if (prefsManager.getInt(PrefsManager.KEY_NEFT, 0) == 0 && prefsManager.getInt(PrefsManager.KEY_IMPS, 0) == 0) {
                        ntdBasePage.showError(NTDMTSend.this, "Temporary Services Not Available");
                    } else {
                        String amount = sendAmountInput.getText().toString();
                        String smsPin = smsPinInput.getText().toString();
                        if (amount.length() <= 0) {
                            ntdBasePage.showError(NTDMTSend.this, "Kindly Enter Amount");
                        } else if (!smsPin.equals(SessionData.getSmsPin())) {
                            ntdBasePage.showError(NTDMTSend.this, "Kindly Check SMS Pin");
                        } else {
                            // Mode 1 is IMPS and 2 is NEFT. TransactionChargeCallback uses the
                            // same numbering to label the charge dialog.
                            int mode = impsRadio.isChecked() ? 1 : 2;
                            fetchTransactionCharge(amount, mode);
                        }
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing selectedRecipient and the form means the next onRecipientSelected
                    // starts from an empty form, with IMPS checked.
                    selectedRecipient = null;
                    sendAmountInput.setText("");
                    smsPinInput.setText("");
                    recipientNameText.setText("");
                    recipientAccountText.setText("");
                    impsRadio.setChecked(true);
                    sendDetailDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ntdBasePage.showError(this, NTDMTSend.this.getResources().getString(StringIds.common_error));
        }

//Registration Dialog
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The registration form is inflated once. Its fields are later read by
            // RegisterClickListener and cleared by this form's cancel button or by
            // EnrollResponseCallback.
            registrationView = inflater.inflate(LayoutIds.ntd_registration_custom_layout, null);

            Button cancelBtn = registrationView.findViewById(ViewIds.bottomDialog_cancel);
            Button submitBtnDialog = registrationView.findViewById(ViewIds.bottomDialog_register);
            senderMobileInput = registrationView.findViewById(ViewIds.SenderMob);
            senderFirstNameInput = registrationView.findViewById(ViewIds.SenderFName);
            senderLastNameInput = registrationView.findViewById(ViewIds.SenderLName);
            senderAddress1Input = registrationView.findViewById(ViewIds.SenderAddr1);
            senderAddress2Input = registrationView.findViewById(ViewIds.SenderAddr2);
            senderAddress3Input = registrationView.findViewById(ViewIds.SenderAddr3);
            senderPincodeInput = registrationView.findViewById(ViewIds.SenderPincode);
            senderCityInput = registrationView.findViewById(ViewIds.SenderCity);

            senderStateSpinner = registrationView.findViewById(ViewIds.senderState);
            // The adapter and the spinner share stateList, so a spinner position maps straight to
            // a stateList entry in RegisterClickListener.
            ArrayAdapter<StateItem> stateArrayAdapter = new StateListAdapter(NTDMTSend.this, LayoutIds.listview_raw, stateList);
            stateArrayAdapter.notifyDataSetChanged();
            senderStateSpinner.setAdapter(stateArrayAdapter);

            boolean found = false;
            // Preselects the state whose id matches the session's state id, and puts its name in
            // the third address line. The loop stops at the first match. If nothing matches, the
            // spinner keeps its default position and the third line stays empty.
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getId() == SessionData.getStateId()) {
                    senderAddress3Input.setText(stateList.get(i).getName());
                    senderStateSpinner.setSelection(i);
                    found = true;
                }
                if (found) {
                    break;
                }
            }

            // Prefills the form from the session: both address lines and the city with the session
            // city, plus the session pincode.
            senderAddress1Input.setText(SessionData.getCity());
            senderAddress2Input.setText(SessionData.getCity());
            senderCityInput.setText(SessionData.getCity());
            senderPincodeInput.setText(SessionData.getPincode());

            submitBtnDialog.setOnClickListener(new RegisterClickListener(this));

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears every field, including the prefilled ones, so a later
                    // registration starts blank rather than prefilled.
                    senderMobileInput.setText("");
                    senderFirstNameInput.setText("");
                    senderLastNameInput.setText("");
                    senderAddress1Input.setText("");
                    senderAddress2Input.setText("");
                    senderAddress3Input.setText("");
                    senderPincodeInput.setText("");
                    senderCityInput.setText("");

                    senderStateSpinner.setSelection(0);

                    registrationDialog.dismiss();
                    // Resetting otpMode keeps a later OTP dialog from being treated as customer
                    // verification.
                    otpMode = 0;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

//OTP Dialog
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            otpView = inflater.inflate(LayoutIds.ntd_db_otp_custom_layout, null);

            Button cancelBtn = otpView.findViewById(ViewIds.bottomDialog_cancel);
            Button submitBtnotp = otpView.findViewById(ViewIds.bottomDialog_submit);
            beneficiaryOtpInput = otpView.findViewById(ViewIds.benOTP);
            resendDbOtpText = otpView.findViewById(ViewIds.resendDBOTPTxt);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beneficiaryOtpInput.setText("");
                    // The resend link is turned off by a successful resend in postOtpRequest;
                    // cancelling turns it back on for the next OTP dialog.
                    resendDbOtpText.setEnabled(true);
                    otpDialog.dismiss();
                }
            });

            submitBtnotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otpValue = beneficiaryOtpInput.getText().toString();
                    if (otpValue.isEmpty() || otpValue.equals("")) {
                        ntdBasePage.showError(NTDMTSend.this, "Kindly Enter OTP");
                    } else {
                        String requestStr;

                        String otpMethod = "";

                        // otpMode picks the request. A value of 1 verifies the sender OTP with
                        // NTD_VerifyCustomer. Any other value submits the beneficiary OTP with the
                        // saved sender from prefsManager and pendingRecipientId.
                        BasePage.showProgressDialog(NTDMTSend.this);
                        if (otpMode == 1) {
                            requestStr = XmlRequestBuilder.buildCmOtpXml("NVC", senderMobileEdit.getText().toString(), otpValue);
                            otpMethod = "NTD_VerifyCustomer";
                        } else {
                            requestStr = XmlRequestBuilder.buildOtpXml("NSDBOTP", prefsManager.getString(PrefsManager.KEY_SENDER, ""), pendingRecipientId, otpValue);
                            otpMethod = "NTD_SubmitDBOTP";
                        }
                        String otpEnvelope = basePage.buildSoapEnvelope(requestStr, otpMethod);

                        ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx");
                        anRequest.setContentType("application/soap+xml");
                        anRequest.addByteBody(otpEnvelope.getBytes());
                        anRequest.setTag(otpMethod);
                        anRequest.setPriority(Priority.HIGH);

                        anRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                }
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                                BasePage.closeProgressDialog();
                                ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(logTag, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(logTag, "" + jsonObj);
                                        final JSONObject result = jsonObj.getJSONObject("MRRESP");
                                        int status = result.getInt("STCODE");

                                        if (status == 0) {
                                            otpDialog.dismiss();
                                            // A verified customer is looked up again, which loads
                                            // the sender panel and the beneficiaries.
                                            if (otpMode == 1) {
                                                ntdBasePage.showSuccess(NTDMTSend.this, result.getString("STMSG"));
                                                lookupCustomer(senderMobileEdit.getText().toString());
                                            } else {
                                                // For a beneficiary OTP, STMSG carries the
                                                // beneficiaries that remain. It may be an array, a
                                                // single object, or an object without RNO. The last
                                                // case adds nothing and leaves the list empty.
                                                beneficiaries.clear();
                                                Object respObj = result.get("STMSG");
                                                if (respObj instanceof JSONArray) {
                                                    JSONArray beneficiaryArray = result.getJSONArray("STMSG");
                                                    for (int i = 0; i < beneficiaryArray.length(); i++) {
                                                        JSONObject beneficiaryObj = beneficiaryArray.getJSONObject(i);
                                                        Beneficiary b = new Beneficiary();
                                                        b.setRecipientNo(beneficiaryObj.getString("RNO"));
                                                        b.setRecipientId(beneficiaryObj.getString("RID"));
                                                        b.setRecipientName(beneficiaryObj.getString("RNM"));
                                                        b.setRecipientMobile(beneficiaryObj.getString("RMNO"));
                                                        b.setBankName(beneficiaryObj.getString("RBNM"));
                                                        b.setIfsc(beneficiaryObj.getString("RIFSC"));
                                                        b.setAccountNo(beneficiaryObj.getString("RACNO"));
                                                        b.setAccountStatus(beneficiaryObj.getInt("ASTATUS"));
                                                        beneficiaries.add(b);
                                                    }
                                                } else if (respObj instanceof JSONObject) {
                                                    JSONObject beneficiaryObj = result.getJSONObject("STMSG");
                                                    if (beneficiaryObj.has("RNO")) {
                                                        Beneficiary b = new Beneficiary();
                                                        b.setRecipientNo(beneficiaryObj.getString("RNO"));
                                                        b.setRecipientId(beneficiaryObj.getString("RID"));
                                                        b.setRecipientName(beneficiaryObj.getString("RNM"));
                                                        b.setRecipientMobile(beneficiaryObj.getString("RMNO"));
                                                        b.setBankName(beneficiaryObj.getString("RBNM"));
                                                        b.setIfsc(beneficiaryObj.getString("RIFSC"));
                                                        b.setAccountNo(beneficiaryObj.getString("RACNO"));
                                                        b.setAccountStatus(beneficiaryObj.getInt("ASTATUS"));
                                                        beneficiaries.add(b);
                                                    }
                                                }
                                                beneficiaryOtpInput.setText("");
                                                ntdBasePage.showSuccess(NTDMTSend.this, "Beneficiary Deleted Successfully");
                                                // A non-empty result refills the adapter; an empty
                                                // one hides the list and shows the no-records text.
                                                if (beneficiaries != null && beneficiaries.size() > 0) {
                                                    beneficiaryAdapter.clearItems();
                                                    beneficiaryAdapter.setItems(beneficiaries);
                                                    beneficiaryAdapter.notifyDataSetChanged();
                                                } else {
                                                    noRecordsText.setVisibility(View.VISIBLE);
                                                    swipeRefresh.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            ntdBasePage.showError(NTDMTSend.this, result.getString("STMSG"));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                                        BasePage.closeProgressDialog();
                                    }
                                }
                            }
                        });

                    }
                }
            });


            resendDbOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(NTDMTSend.this);
                    String reqStr = "";
                    String method = "";
                    // Resend follows the same otpMode rule as submit: customer OTP for 1, and
                    // beneficiary OTP with pendingRecipientId otherwise.
                    if (otpMode == 1) {
                        // Build the XML for resending customer OTP (NRCOTP)
                        reqStr = XmlRequestBuilder.buildCmXml("NRCOTP", senderMobileEdit.getText().toString());
                        method = "NTD_ResendCOTP";
                    } else {
                        // Build the XML for resending beneficiary OTP (NRDBOTP)
                        reqStr = XmlRequestBuilder.buildCmRnoXml("NRDBOTP", prefsManager.getString(PrefsManager.KEY_SENDER, ""), pendingRecipientId);
                        method = "NTD_ResendDBOTP";
                    }
                    String resendReq = basePage.buildSoapEnvelope(reqStr, method);
                    // Send the XML request and process the response
                    postOtpRequest(resendReq, method);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            ntdBasePage.showError(this, getResources().getString(StringIds.common_error));
        }
    }


    /**
     * Called on every lookup whose customer data contains RECP. It builds a new adapter over
     * beneficiaries each time.
     */
    private void setupBeneficiaryList() {
        RecyclerView recyclerView = findViewById(ViewIds.recycler_view_recycler_view);
        RecyclerView.LayoutManager layoutManager = null;
        int dp = getScreenWidthDp();
        // The column count comes from the screen width in dp. For example, 1080 px at density
        // 2.625 gives 411 dp, so one column; 1600 px at density 2.0 gives 800 dp, so two columns;
        // 1200 dp and above gives three.
        if (dp >= 1200) {
            layoutManager = new GridLayoutManager(this, 3);
        } else if (dp >= 800) {
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }
        recyclerView.setLayoutManager(layoutManager);

        beneficiaryAdapter = new BeneficiaryAdapter(this);
        recyclerView.setAdapter(this.beneficiaryAdapter);
        beneficiaryAdapter.setItems(beneficiaries);
        beneficiaryAdapter.initAdapter();
        beneficiaryAdapter.prepareAdapter();
        this.swipeRefresh = findViewById(ViewIds.swipe_refresh_layout_recycler_view);
        this.swipeRefresh.setColorSchemeResources(ColorIds.google_blue, ColorIds.google_green, ColorIds.google_red, ColorIds.google_yellow);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Counter values run 1, 2, 3, 4, 5, then back to 1: when the count is 5 it
                        // is reset to 0 and then incremented to 1.
                        if (NTDMTSend.this.refreshCount > 4) {
                            NTDMTSend.this.refreshCount = 0;
                        }
                        NTDMTSend.this.beneficiaryAdapter.refresh(++NTDMTSend.this.refreshCount);
                        NTDMTSend.this.swipeRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.add_menu, menu);
        // Every item is hidden while menuHidden is true. A successful lookup clears the flag and
        // calls invalidateOptionsMenu, which runs this method again with the items visible.
        if (menuHidden) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.action_add_beneficiary) {
            startActivityForResult(new Intent(NTDMTSend.this, NTDAddRecipient.class), RequestCodes.ADD_RECIPIENT);
        }
        return true;
    }

    /**
     * Posts the sender lookup and updates the screen from the result. Status 0 loads the sender
     * and beneficiaries; status 2 offers registration; status 3 starts OTP verification; any other
     * status shows the server message and the input layout again. Beneficiaries are appended to
     * the shared list, which is not cleared here.
     */
    public final void lookupCustomer(String mobile) {
        String reqStr = XmlRequestBuilder.buildCmXml("NCSL", mobile);
        String checkRequest = basePage.buildSoapEnvelope(reqStr, "NTD_CustomerLogin");

        ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx");
        anRequest.setContentType("application/soap+xml");
        anRequest.addByteBody(checkRequest.getBytes());
        anRequest.setTag("NTD_CustomerLogin");
        anRequest.setPriority(Priority.HIGH);
        anRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                if (anError.getErrorCode() != 0) {
                    Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                    Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                }
                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                submitButton.loadingFailed();
                ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                // Going back to step 0 makes the next submit press run a fresh lookup.
                verificationStep = 0;
            }

            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d(logTag, "" + jsonObj);
                        JSONObject msgObj = jsonObj.getJSONObject("MRRESP");
                        int status = msgObj.getInt("STCODE");

                        if (status == 0) {
                            submitButton.loadingSuccessful();
                            submitButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    submitButton.reset();
                                }
                            }, 2000);
                            // Step 1 marks the sender as loaded.
                            verificationStep = 1;
                            // Hides the soft keyboard if a view has focus; with no focused view
                            // there is no window token to use.
                            View focusedView = NTDMTSend.this.getCurrentFocus();
                            if (focusedView != null) {
                                InputMethodManager imm = (InputMethodManager) NTDMTSend.this.getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                            }
                            JSONObject customer = msgObj.getJSONObject("STMSG");
                            // Saves the sender profile in prefsManager. The send flow later reads
                            // the sender number, channel flags and location flag from there.
                            prefsManager.saveSenderDetail(customer.getInt("CNO"),
                                    customer.getString("CMNO"),
                                    customer.getString("CNM"),
                                    customer.getString("LIMIT"),
                                    customer.getString("RVC"),
                                    customer.getInt("IMPS"),
                                    customer.getInt("NEFT"),customer.getInt("LOCATION"));

                            senderNameText.setText(customer.getString("CNM"));
                            senderMobileText.setText(customer.getString("CMNO"));
                            senderLimitText.setText(customer.getString("LIMIT"));
                            // RECP may be an array, a single object, or missing. When it is
                            // missing, the list is not set up and the list visibility is left as
                            // it was.
                            if (customer.has("RECP")) {
                                Object recepObj = customer.get("RECP");
                                if (recepObj instanceof JSONArray) {
                                    JSONArray beneficiaryArray = customer.getJSONArray("RECP");
                                    for (int i = 0; i < beneficiaryArray.length(); i++) {
                                        JSONObject beneficiaryObj = beneficiaryArray.getJSONObject(i);
                                        Beneficiary b = new Beneficiary();
                                        b.setRecipientNo(beneficiaryObj.getString("RNO"));
                                        b.setRecipientId(beneficiaryObj.getString("RID"));
                                        b.setRecipientName(beneficiaryObj.getString("RNM"));
                                        b.setRecipientMobile(beneficiaryObj.getString("RMNO"));
                                        b.setBankName(beneficiaryObj.getString("RBNM"));
                                        b.setIfsc(beneficiaryObj.getString("RIFSC"));
                                        b.setAccountNo(beneficiaryObj.getString("RACNO"));
                                        b.setAccountStatus(beneficiaryObj.getInt("ASTATUS"));
                                        beneficiaries.add(b);
                                    }
                                } else if (recepObj instanceof JSONObject) {
                                    JSONObject beneficiaryObj = customer.getJSONObject("RECP");
                                    Beneficiary b = new Beneficiary();
                                    b.setRecipientNo(beneficiaryObj.getString("RNO"));
                                    b.setRecipientId(beneficiaryObj.getString("RID"));
                                    b.setRecipientName(beneficiaryObj.getString("RNM"));
                                    b.setRecipientMobile(beneficiaryObj.getString("RMNO"));
                                    b.setBankName(beneficiaryObj.getString("RBNM"));
                                    b.setIfsc(beneficiaryObj.getString("RIFSC"));
                                    b.setAccountNo(beneficiaryObj.getString("RACNO"));
                                    b.setAccountStatus(beneficiaryObj.getInt("ASTATUS"));
                                    beneficiaries.add(b);
                                }
                                setupBeneficiaryList();
                                if (beneficiaries != null && beneficiaries.size() > 0) {
                                    noRecordsText.setVisibility(View.GONE);
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                } else {
                                    noRecordsText.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                }
                            }
                            menuHidden = false;
                            invalidateOptionsMenu();
                            senderInputLayout.setVisibility(View.GONE);
                            senderDetailLayout.setVisibility(View.VISIBLE);
                            // Location updates start only for senders whose saved location flag is
                            // 1; submitTransfer requires a fix for those senders.
                            if (prefsManager.getInt(PrefsManager.KEY_LOCATION, 0) == 1) {
                                requestLocationUpdates(locationHelper);
                            }
                        } else if (status == 2) { //Registration is required
                            submitButton.loadingFailed();
                            AwesomeErrorDialog dialog = new AwesomeErrorDialog(NTDMTSend.this);
                            dialog.setTitle(StorageUtils.getDialogTitle());
                            dialog.setMessage(msgObj.getString("STMSG"));
                            dialog.setColoredCircle(ColorIds.dialogErrorBackgroundColor);
                            dialog.setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorIds.white);
                            dialog.setCancelable(true);
                            dialog.setButtonText(NTDMTSend.this.getString(StringIds.dialog_ok_button));
                            dialog.setButtonBackgroundColor(ColorIds.dialogErrorBackgroundColor);
                            dialog.setButtonText(NTDMTSend.this.getString(StringIds.dialog_ok_button));
                            // The error dialog's button opens the registration form with the
                            // looked-up mobile already filled in. The dialog is built here because
                            // registrationView exists only after onCreate.
                            dialog.setErrorButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    senderMobileInput.setText(mobile);
                                    registrationDialog = new BottomDialog.Builder(NTDMTSend.this).setIcon(StorageUtils.getDialogIcon()).setTitle(NTDMTSend.this.getResources().getString(StringIds.ntd_registration)).setCustomView(registrationView).setCancelable(false).build();

                                    registrationDialog.show();
                                }
                            });
                            dialog.show();
                        } else if (status == 3) { //OTP required for registration
                            // Shows the OTP field and sets step 2 so the next submit verifies the
                            // OTP. It also asks the server to send an OTP right away.
                            senderOtpEdit.setVisibility(View.VISIBLE);
                            resendOtpText.setVisibility(View.VISIBLE);
                            verificationStep = 2;
                            ntdBasePage.showError(NTDMTSend.this, msgObj.getString("STMSG"));
                            String checkRequest = basePage.buildSoapEnvelope(XmlRequestBuilder.buildCmXml("NRCOTP", senderMobileEdit.getText().toString()), "NTD_ResendCOTP");
                            postOtpRequest(checkRequest, "NTD_ResendCOTP");
                            submitButton.loadingFailed();
                        } else {
                            submitButton.loadingFailed();
                            ntdBasePage.showError(NTDMTSend.this, msgObj.getString("STMSG"));
                            // Puts the mobile input back on screen so the user can try another
                            // number.
                            senderInputLayout.setVisibility(View.VISIBLE);
                            senderDetailLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        submitButton.loadingFailed();
                        e.printStackTrace();
                        ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                        verificationStep = 0;
                    }
                }
            }
        });
    }

    @Override
    public void onBeneficiaryAdded(ArrayList<Beneficiary> beneficiaryList) {
        ntdBasePage.showSuccess(NTDMTSend.this, "Beneficiary Added Successfully");

        if (beneficiaryList != null && beneficiaryList.size() > 0) {
            beneficiaries.clear();
            beneficiaries.addAll(beneficiaryList);

            beneficiaryAdapter.clearItems();
            beneficiaryAdapter.setItems(beneficiaries);
            noRecordsText.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
        } else {
            noRecordsText.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBeneficiaryUpdated(String benId, int type, String otp, ArrayList<Beneficiary> beneficiaryList) {
        try {
            pendingRecipientId = benId;
            if (type == 1) {
                otpMode = 2;
                beneficiaryOtpInput.setText(otp);
                otpDialog = new BottomDialog.Builder(NTDMTSend.this)
                        .setIcon(StorageUtils.getDialogIcon())
                        .setTitle("Delete Beneficiary OTP")
                        .setCustomView(otpView)
                        .setCancelable(false)
                        .build();
                otpDialog.show();
            } else {
                otpMode = 0;
                ntdBasePage.showSuccess(NTDMTSend.this, "Beneficiary Deleted Successfully");

                if (beneficiaryList != null && beneficiaryList.size() > 0) {
                    beneficiaries.clear();
                    beneficiaries.addAll(beneficiaryList);

                    beneficiaryAdapter.clearItems();
                    beneficiaryAdapter.setItems(beneficiaries);
                } else {
                    noRecordsText.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // All three strings are filled from the same fix, so they are either all empty or all set.
        latitude = "" + location.getLatitude();
        longitude = "" + location.getLongitude();
        accuracy = "" + location.getAccuracy();
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(NTDMTSend.this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(NTDMTSend.this, "Provider Disabled", Toast.LENGTH_LONG).show();
        // When the sender requires location, updates are requested again after the provider is
        // turned off, so the helper can ask for location settings again.
        if (prefsManager.getInt(PrefsManager.KEY_LOCATION, 0) == 1) {
            requestLocationUpdates(locationHelper);
        }

    }

    @Override
    public void onLocationPermissionGranted() {

    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(NTDMTSend.this, "Permission Denied", Toast.LENGTH_LONG).show();
        // When the sender requires location, the permission request is repeated after a denial.
        if (prefsManager.getInt(PrefsManager.KEY_LOCATION, 0) == 1) {
            requestLocationUpdates(locationHelper);
        }
    }

    @Override
    public void onRecipientSelected(int position) {
        // Both channels off in the saved profile: both radios are unchecked, an error is shown,
        // and the send dialog does not open.
        if (prefsManager.getInt(PrefsManager.KEY_NEFT, 0) == 0 && prefsManager.getInt(PrefsManager.KEY_IMPS, 0) == 0) {
            impsRadio.setChecked(false);
            neftRadio.setChecked(false);
            ntdBasePage.showError(NTDMTSend.this, "Temporary Services Not Available");
        } else {


            if (prefsManager.getInt(PrefsManager.KEY_IMPS, 0) == 0) {
                impsRadio.setVisibility(View.GONE);
            } else {
                impsRadio.setVisibility(View.VISIBLE);
            }

            if (prefsManager.getInt(PrefsManager.KEY_NEFT, 0) == 0) {
                neftRadio.setVisibility(View.GONE);
            } else {
                neftRadio.setVisibility(View.VISIBLE);
            }

            RadioButton rb;
            // IMPS is checked whenever it is enabled; NEFT only when IMPS is off and NEFT is on.
            // With both on, IMPS wins; with IMPS 0 and NEFT 1, NEFT is checked.
            if (prefsManager.getInt(PrefsManager.KEY_NEFT, 0) == 0 || prefsManager.getInt(PrefsManager.KEY_IMPS, 0) != 0) {
                rb = impsRadio;
            } else {
                rb = neftRadio;
            }
            rb.setChecked(true);


            // position indexes the shared beneficiaries list, which is the list the adapter was
            // given.
            selectedRecipient = beneficiaries.get(position);
            recipientNameText.setText(selectedRecipient.getRecipientName() + " - " + selectedRecipient.getRecipientMobile());
            recipientAccountText.setText(selectedRecipient.getBankName() + " - " + selectedRecipient.getAccountNo());

            sendDetailDialog = new BottomDialog.Builder(NTDMTSend.this)
                    .setIcon(StorageUtils.getDialogIcon())
                    .setTitle(NTDMTSend.this.getResources().getString(StringIds.ntd_send_money))
                    .setCustomView(sendDetailView)
                    .setCancelable(false)
                    .build();

            sendDetailDialog.show();
        }
    }

    /**
     * Requests the charge for the chosen amount and mode. The location fields are sent empty.
     * TransactionChargeCallback handles the reply and, once the user confirms, calls
     * submitTransfer. An exception before sending only closes the progress dialog.
     */
    private void fetchTransactionCharge(String amount, int mode) {
        try {
            BasePage.showProgressDialog(NTDMTSend.this);
            String chargeRequest = XmlRequestBuilder.buildGeoTransactionXml("NGTC", amount, mode, prefsManager.getString(PrefsManager.KEY_SENDER, ""), selectedRecipient.getRecipientId(), "", "", "");
            String chargeReq = basePage.buildSoapEnvelope(chargeRequest, "NTD_GetTransactionCharge");

            ANRequest.PostRequestBuilder chargeCall = AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx");
            chargeCall.setContentType("application/soap+xml");
            chargeCall.addByteBody(chargeReq.getBytes());
            chargeCall.setTag("NTD_GetTransactionCharge");
            chargeCall.setPriority(Priority.HIGH);
            chargeCall.build().getAsString(new TransactionChargeCallback(NTDMTSend.this,mode,amount));
        } catch (Exception e) {
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }


    void submitTransfer(String amount, int mode) {
        try {
            if (prefsManager.getInt(PrefsManager.KEY_LOCATION, 0) == 1) {
                // The check fails only when all three values are empty. Because onLocationReceived
                // fills all three together, any fix received so far lets the transfer go ahead.
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    ntdBasePage.showError(this, "Location detail not found");
                    return;
                }
            }

            BasePage.showProgressDialog(NTDMTSend.this);
            // Same builder and recipient as the charge request, but with code NTR and the last
            // known location.
            String moneyTransferRequest = XmlRequestBuilder.buildGeoTransactionXml("NTR", amount, mode, prefsManager.getString(PrefsManager.KEY_SENDER, ""), selectedRecipient.getRecipientId(), longitude, latitude, accuracy);
            String transferEnvelope = basePage.buildSoapEnvelope(moneyTransferRequest, "NTD_TransactionRequest");

            // A client with 3-minute connect, read and write timeouts is attached only to this
            // transfer request; the other requests keep the library's default client.
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx");
            anRequest.setContentType("application/soap+xml");
            anRequest.addByteBody(transferEnvelope.getBytes());
            anRequest.setTag("NTD_TransactionRequest");
            anRequest.setPriority(Priority.HIGH);
            anRequest.setOkHttpClient(client);
            anRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.closeProgressDialog();
                    ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(logTag, "" + jsonObj);
                            JSONObject msgObject = jsonObj.getJSONObject("MRRESP");
                            int status = msgObject.getInt("STCODE");
                            BasePage.closeProgressDialog();
                            // On success the session balance, discount and outstanding values are
                            // updated from the reply, along with the sender limit. The send form
                            // is cleared, with IMPS checked again, and the wallet is refreshed.
                            if (status == 0) {
                                sendDetailDialog.dismiss();
                                ntdBasePage.showSuccess(NTDMTSend.this, msgObject.getString("STMSG"));
                                SessionData.setBalance(msgObject.getString("BALANCE"));
                                SessionData.setDiscount(msgObject.getString("DISCOUNT"));
                                SessionData.setOutstanding(msgObject.getString("OS"));
                                senderLimitText.setText(msgObject.getString("LIMIT"));
                                recipientNameText.setText("");
                                recipientAccountText.setText("");
                                impsRadio.setChecked(true);
                                sendAmountInput.setText("");
                                smsPinInput.setText("");
                                BasePage.WalletRefresh(NTDMTSend.this);
                            } else {
                                ntdBasePage.showError(NTDMTSend.this, msgObject.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            ntdBasePage.showError(this, NTDMTSend.this.getResources().getString(StringIds.common_error));
        }
    }

    /**
     * Posts an OTP resend request tagged with type. On status 0 it turns off the beneficiary
     * resend link and turns on the sender one. Whatever the status, it fills the sender OTP field
     * and shows STMSG in a toast.
     */
    private void postOtpRequest(String request, String type) {
        try {
            ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx");
            anRequest.setContentType("application/soap+xml");
            anRequest.addByteBody(request.getBytes());
            anRequest.setTag(type);
            anRequest.setPriority(Priority.HIGH);
            anRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.closeProgressDialog();
                    ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                }

                @Override
                public void onResponse(String response) {
                    Log.d(logTag, response);
                    if (!response.isEmpty()) {
                        try {
                            BasePage.closeProgressDialog();
                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(logTag, "" + jsonObj);
                            JSONObject msgObject = jsonObj.getJSONObject("MRRESP");
                            int status = msgObject.getInt("STCODE");
                            if (status == 0) {
                                // resendDbOtpText is checked for null before use, because it is
                                // set only if inflating the OTP layout in onCreate succeeded.
                                if (resendDbOtpText != null) {
                                    resendDbOtpText.setEnabled(false);
                                }

                                resendOtpText.setEnabled(true);
                            }
                            // An OTP field in the reply is placed in the sender OTP input; without
                            // one, the input is cleared.
                            senderOtpEdit.setText(msgObject.has("OTP") ? msgObject.getString("OTP") : "");
                            Toast.makeText(NTDMTSend.this, msgObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            ntdBasePage.showError(NTDMTSend.this, NTDMTSend.this.getResources().getString(StringIds.common_error));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.closeProgressDialog();
            ntdBasePage.showError(this, NTDMTSend.this.getResources().getString(StringIds.common_error));
        }
    }

    int getScreenWidthDp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts pixels to dp and truncates; for example, 1080 / 2.625 = 411.4, which becomes
        // 411.
        return (int) (metrics.widthPixels / metrics.density);
    }
}
