/*
 * Lets the user add a money-transfer recipient: they pick a bank from an auto-complete list, enter
 * account, IFSC, name and mobile, and can verify the account before they submit. The bank list is
 * read locally when the queried table already has rows; otherwise it is fetched from the server,
 * and the update-bank link fetches it again. Choosing a bank sets the shared fields bankId,
 * bankType and isRecipientVerified, which the submit and verify handlers then read. A successful
 * submit either finishes the screen with result 100 or, when the HVT box is ticked, first shows a
 * non-cancellable OTP dialog; onDialogResult is where a dialog result ends the screen.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.norvalia.AppSession.BankListBean;
import com.norvalia.AppSession.SessionInfo;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.DialogCallback;
import com.norvalia.InterfaceLib.StatusCallback;
import com.norvalia.interfaces.ResponseCallback;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.adapter.BankAdapter;
import com.prinefen.callback.AddRecipientCallback;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;
import com.prinefen.recipient.AccountVerifyRequest;
import com.prinefen.recipient.BankListLoader;
import com.prinefen.recipient.RecipientUpdater;

import java.util.ArrayList;

/**
 * Each server call is made only after a connectivity check, and each response handler treats a
 * SessionInfo status code of "0" as success and otherwise shows SessionInfo's message as an error.
 */
public class MoneyTransferAddRecepient extends MoneyTransferMenu implements DialogCallback
{

    /**
     * Its adapter is replaced each time the bank list is reloaded, so the suggestions always come
     * from the current banks list.
     */
    AutoCompleteTextView bankSearch;
    EditText accountNo, ifscCode, recipientName, recipientMobile;
    Button verifyButton,submitButton;
    TextView verifyChargeText, updateBankText;
    /**
     * Copied from the chosen bank item, and set back to false after a successful verify call.
     */
    boolean isRecipientVerified;
    /**
     * Copied from the chosen bank; the value 4 makes the IFSC code mandatory in both the submit
     * and verify checks, and any other value leaves it optional.
     */
    int bankType;
    TextInputLayout ifscLayout, mobileLayout, nameLayout;
    /**
     * Starts empty in onCreate and is replaced with a new list on every load, so the adapter and
     * this list are swapped together.
     */
    ArrayList<BankListBean> banks;

    /**
     * Null until the first load completes; loadBankList checks for null before clearing it.
     */
    BankAdapter bankAdapter;

    /**
     * Empty until an item is picked from the list, so typing a bank name without choosing a
     * suggestion still fails validation.
     */
    String bankId="";
    DatabaseHelper helper;
    CheckBox hvtCheckBox;
    /**
     * 1 when the HVT box was ticked at submit time, else 0; it is sent with the add request and
     * read again in the success dialog to decide whether the OTP step follows.
     */
    int hvtFlag=0;

    /* This fetches Bank List from server*/
    public void loadBankList() {
        // Any exception thrown while the request is built or started is logged to Crashlytics and
        // nothing is shown to the user.
        try {
            if (BasePage.isInternetAvailable(MoneyTransferAddRecepient.this)) {
                BankListLoader bankListLoader = new BankListLoader(MoneyTransferAddRecepient.this,
                        new StatusCallback()
                        {
                            @Override
                            public void showStatusMessage()
                            {
                                // On success the old list and adapter are emptied before a fresh
                                // list is built from getBankList and a new adapter is attached, so
                                // stale banks never stay visible.
                                if (SessionInfo.getStatusCode().equals("0"))
                                {
                                    if(banks.size() > 0)
                                    {
                                        banks.clear();
                                    }
                                    if (bankAdapter != null)
                                    {
                                        bankAdapter.clear();
                                    }

                                    banks=getBankList(MoneyTransferAddRecepient.this);
                                    bankAdapter = new BankAdapter(MoneyTransferAddRecepient.this,Layout.listview_raw, banks);
                                    bankSearch.setAdapter(bankAdapter);
                                } else {
                                    BasePage.showMessage(MoneyTransferAddRecepient.this, SessionInfo.getMessage(), MessageType.error);
                                }
                            }
                        });
                // The string passed to load names the server operation; the callback above runs
                // when the response arrives.
                bankListLoader.load("EKO_GetBankList");
            }
            else
            {
                BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.checkinternet), MessageType.error);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Result 100 tells the calling screen that a recipient was added; any other value is passed on
     * as -1. In both cases the screen closes.
     */
    @Override
    public void onDialogResult(int len)
    {
        // For example, the success path with no HVT calls this with 100, so the caller gets 100; a
        // dialog passing 0 would make the caller see -1.
        if (len == 100) {
            setResult(100);
        } else {
            setResult(-1);
        }
        finish();
    }
    @Override
    public void onBackPressed()
    {
        // Result 0 marks a plain back-out, apart from the 100 and -1 results sent through
        // onDialogResult.
        setResult(0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Layout.moneytransfer_addrecepients);

        bankSearch =(AutoCompleteTextView) findViewById(ViewIds.autoCompleteBank);
        bankSearch.requestFocus();
        accountNo= (EditText) findViewById(ViewIds.acno);
        ifscCode= (EditText) findViewById(ViewIds.ifsc);
        recipientName= (EditText) findViewById(ViewIds.rec_name);
        recipientMobile= (EditText) findViewById(ViewIds.rec_mobno);
        verifyButton= (Button) findViewById(ViewIds.btnVerify);
        submitButton = (Button) findViewById(ViewIds.btnSubmit);
        verifyChargeText = (TextView) findViewById(ViewIds.txt_verifycharge);
        updateBankText = (TextView) findViewById(ViewIds.updateBank);
        ifscLayout = (TextInputLayout) findViewById(ViewIds.intIFSC);
        nameLayout = (TextInputLayout) findViewById(ViewIds.intName);
        mobileLayout = (TextInputLayout) findViewById(ViewIds.intMobNo);
        hvtCheckBox =(CheckBox) findViewById(ViewIds.chkbx_hvt);
        // The mobile field is pre-filled from the session, so submit accepts it unless the user
        // edits it to a length other than 10.
        recipientMobile.setText(SessionInfo.getMobile());

        banks = new ArrayList<>();
        ArrayList<String> bankSearchList = new ArrayList<>();
        helper = new DatabaseHelper(this);

        // The charge text is read from CustomerInfo once, when the screen is created, and does not
        // change later.
        verifyChargeText.setText("A/c Verify Charge Rs. " + CustomerInfo.getVerifyCharge());
        Cursor cr = helper.queryTable(DatabaseHelper.RECIPIENT_TABLE);

        // A cursor with rows means the bank data can be built locally with no network call; a null
        // or empty cursor leads to a server fetch instead.
        if(cr != null && cr.getCount()>0)
        {

            banks=getBankList(MoneyTransferAddRecepient.this);
            bankAdapter = new BankAdapter(MoneyTransferAddRecepient.this,Layout.listview_raw, banks);
            bankSearch.setAdapter(bankAdapter);
        }
        else
        {
            loadBankList();
        }
        // The cursor is used only for its row count, so it is closed here whichever branch ran.
        if (cr != null) cr.close();
        bankSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The position is looked up in the adapter, which may hold a filtered subset, so
                // the item is read from the adapter rather than from the banks list.
                if(bankAdapter.getCount()>0)
                {
                    BankListBean item= bankAdapter.getItem(i);
                    isRecipientVerified = item.isVerified();
                    bankType = item.getBankType();
                    bankId = item.getBankId();
                    ifscCode.setText(item.getIfsc());
                    // The hint tells the user whether the IFSC is needed, matching the bankType ==
                    // 4 check used by submit and verify.
                    ifscLayout.setHint((bankType==4)?"IFSC Code Required":"IFSC Code Optional");
                }
            }
        });

        updateBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                loadBankList();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                String accno = accountNo.getText().toString();
                String ifsc = ifscCode.getText().toString();
                String name = recipientName.getText().toString();
                String mobNo = recipientMobile.getText().toString();

                // The checks run in order and stop at the first failure, which moves focus to the
                // field at fault: bank text, a chosen bankId, account number, mobile length, then
                // IFSC for bankType 4.
                if(bankSearch.getText().toString().isEmpty()) {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.plsselectbank), MessageType.error);
                    bankSearch.requestFocus();
                    return;
                }

                if(bankId.isEmpty()) {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.plsselectbank), MessageType.error);
                    bankSearch.requestFocus();
                    return;
                }

                else if(accno.length() <= 0)
                {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, "Please Enter Account No", MessageType.error);
                    accountNo.requestFocus();
                    return;
                }
                else if(mobNo.length() > 1 && mobNo.length() != 10)
                {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, "Please Enter Recepient Mobile No", MessageType.error);
                    recipientMobile.requestFocus();
                    return;
                }
                else if(bankType == 4 && ifsc.length() <= 0)
                {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", MessageType.error);
                    ifscCode.requestFocus();
                    return;
                }

                else
                {
                    // The flag is captured here because the OK handler of the success dialog reads
                    // it later to decide whether the OTP dialog is shown.
                    hvtFlag = (hvtCheckBox.isChecked()) ? 1 : 0;
                    try
                    {
                        if (BasePage.isInternetAvailable(MoneyTransferAddRecepient.this))
                        {
                            RecipientUpdater recipientUpdater = new RecipientUpdater(MoneyTransferAddRecepient.this, new AddRecipientCallback() {
                                @Override
                                public void onRecipientList(ArrayList<ResponseData> response)
                                {
                                    if (SessionInfo.getStatusCode().equals("0"))
                                    {
                                        // The recipient list returned by the server is stored in
                                        // ResponseData before the dialog appears, so it is already
                                        // there when the screen closes.
                                        ResponseData.setRecords(response);
                                        AlertDialog.Builder stb = new AlertDialog.Builder(MoneyTransferAddRecepient.this);
                                        stb.setTitle(StorageUtils.getTitle());
                                        stb.setIcon(MessageType.success);
                                        stb.setMessage(SessionInfo.getMessage());
                                        stb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // With HVT on, the screen stays open behind a
                                                // non-cancellable OTP dialog tagged with origin
                                                // "rec_add"; without HVT it closes right away with
                                                // result 100.
                                                if (hvtFlag == 1) {
                                                    Bundle args = new Bundle();
                                                    FragmentManager fm = getFragmentManager();
                                                    DialogFragment otpDialog = new OtpDialogFragment();
                                                    otpDialog.setCancelable(false);
                                                    args.putString("origin", "rec_add");
                                                    otpDialog.setArguments(args);
                                                    otpDialog.show(fm, "dialog");

                                                } else {
                                                    onDialogResult(100);
                                                }
                                            }
                                        });
                                        stb.show();
                                    }
                                    else {
                                        BasePage.showMessage(MoneyTransferAddRecepient.this, SessionInfo.getMessage(), MessageType.error);
                                    }
                                }
                            }, bankId, accno, ifsc, name, mobNo, hvtFlag);
                            // The recipient data was passed to the constructor; execute only
                            // starts the "EKO_AddRecipient" call.
                            recipientUpdater.execute("EKO_AddRecipient");
                        }
                        else
                        {
                            BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.checkinternet), MessageType.error);
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();

                    }
                }
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Verify applies the same bank, account and IFSC checks as submit but ignores name
                // and mobile, which may still be hidden at this point.
                String accno = accountNo.getText().toString();
                String ifsc = ifscCode.getText().toString();

                if(bankSearch.getText().toString().isEmpty()) {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.plsselectbank), MessageType.error);
                    bankSearch.requestFocus();
                    return;
                }

                else if(bankId.isEmpty()) {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.plsselectbank), MessageType.error);
                    bankSearch.requestFocus();
                    return;
                }

                else if(accno.length() <= 0)
                {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, "Please Enter Account No", MessageType.error);
                    accountNo.requestFocus();
                    return;
                }
                else if(bankType == 4 && ifsc.length() <= 0)
                {
                    BasePage.showMessage(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", MessageType.error);
                    ifscCode.requestFocus();
                    return;
                } else
                    {
                    try {
                        if (BasePage.isInternetAvailable(MoneyTransferAddRecepient.this))
                        {
                            new AccountVerifyRequest(MoneyTransferAddRecepient.this, new ResponseCallback()
                            {
                                @Override
                                public void onResponse(String resultObject)
                                {
                                if (SessionInfo.getStatusCode().equals("0"))
                                {
                                    // On success the name field is filled from
                                    // ResponseData.getResponseCode(); the string passed to the
                                    // callback replaces the IFSC only when it is non-empty, so a
                                    // blank reply keeps what the user entered.
                                    recipientName.setText(ResponseData.getResponseCode());
                                    if(!resultObject.isEmpty())
                                    {
                                        ifscCode.setText(resultObject);
                                    }
                                    // The name and mobile inputs are shown only after a successful
                                    // verify.
                                    nameLayout.setVisibility(View.VISIBLE);
                                    recipientName.setVisibility(View.VISIBLE);
                                    recipientMobile.setVisibility(View.VISIBLE);
                                    mobileLayout.setVisibility(View.VISIBLE);
                                    isRecipientVerified = false;
                                } else {
                                    BasePage.showMessage(MoneyTransferAddRecepient.this, SessionInfo.getMessage(), MessageType.error);
                                }
                                }}, bankId, accno, ifsc).start("EKO_VerifyRecipient");
                        } else {
                            BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.checkinternet), MessageType.error);
                        }
                    } catch (Exception e) {
                        // Unlike submit, a failure here also closes any progress dialog and shows
                        // a generic error, so the user is not left waiting.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.closeProgressDialog();
                        BasePage.showMessage(MoneyTransferAddRecepient.this, getResources().getString(StringIds.error_occured), MessageType.error);
                    }
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(MenuIds.menu_rt, menu);
        // Returning true keeps the inflated menu on screen.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Sign-out is not done here: a local broadcast named "drawer_menu" carries the logout
        // label as menu_name for a receiver elsewhere in the app to act on.
        if (id == ViewIds.action_signout) {
            Intent i = new Intent("drawer_menu");
            i.putExtra("menu_name", getResources().getString(StringIds.btn_logout));
            LocalBroadcastManager.getInstance(MoneyTransferAddRecepient.this).sendBroadcast(i);

        }
        else if (id == ViewIds.action_recharge_status) {
            BasePage bp = new BasePage();
            bp.showRechargeStatus(this);
            return true;
        }
        // Every item, handled or not, reports as consumed, so no other handler receives it.
        return true;
    }
}
