/*
 * Shows a money-transfer sender's details and recipient list and keeps that list current. On
 * creation it runs a customer login request through EkoLoginLoader and handles the result by
 * status: "0" either opens a sender OTP dialog or fills the labels and the list, "2" sends the
 * user to MoneyTransferRegistration, and any other status closes the screen after an alert. Later
 * changes arrive through refreshRecipients, either with a list to show or as a request to run the
 * login again, and both end in updateRecipients. Recipients are kept in the static ResponseData
 * store as well as in this activity, and onActivityResult reuses that store.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AppConstants;
import com.norvalia.BasePage;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.StorageUtils;
import com.crashlytics.android.Crashlytics;
import com.prinefen.adapter.RecipientListAdapter;
import com.prinefen.callback.AddRecipientCallback;
import com.prinefen.callback.RecipientsRefreshListener;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;
import com.prinefen.recipient.EkoLoginLoader;

import java.util.ArrayList;

/**
 * Implements RecipientsRefreshListener so that other code, such as the OTP dialog or recipient
 * screens, can push a new list or ask for a reload through refreshRecipients.
 */
public class MoneyTransferSend extends MoneyTransferMenu implements RecipientsRefreshListener {

    ImageView addRecipientButton;

    TextView customerNameText, customerMobileText, limitText, currencyText, statusText, bcLimitText;
    ListView recipientList;

    TextView noRecordsView;

    /**
     * Stays null until showRecipients first runs; updateRecipients uses that to choose between
     * changing the adapter's items and building a new adapter.
     */
    RecipientListAdapter recipientAdapter;

    /**
     * Null until a login response with status "0" and no OTP step is handled, or until
     * updateRecipients or onActivityResult assigns it.
     */
    ArrayList<ResponseData> recipients = null;

    BasePage basePage;

    /**
     * Builds a new adapter over the current recipients field each time it runs, and always shows
     * the list and hides the no-records view, so callers must check for an empty list themselves.
     */
    private void showRecipients() {
        recipientAdapter = new RecipientListAdapter(MoneyTransferSend.this, Layout.recepient_list_row, recipients);
        recipientList.setAdapter(recipientAdapter);
        noRecordsView.setVisibility(View.GONE);
        recipientList.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the login request; no view changes here, and every outcome, including closing the
     * progress dialog, is handled in the callback.
     */
    public void fetchCustomerLogin() {
        try {
            if (BasePage.isInternetAvailable(this)) {
                EkoLoginLoader loginLoader = new EkoLoginLoader(MoneyTransferSend.this, new AddRecipientCallback() {
                    @Override
                    public void onRecipientList(ArrayList<ResponseData> recipients) {

                        // Closed first so the spinner goes away whatever status follows.
                        BasePage.closeProgressDialog();

                        if (ResponseStatus.getStatus().equals("0")) {

                            // the sender has to confirm an OTP before the recipients are shown
                            if(CustomerInfo.getOtpRequired().equalsIgnoreCase("1"))
                            {
                                // The dialog cannot be cancelled, so the user has to go through
                                // the OTP step; the labels and the list stay unfilled on this
                                // path.
                                FragmentManager fm = MoneyTransferSend.this.getFragmentManager();
                                DialogFragment senderOtp = new SenderOtpDialog();
                                senderOtp.setCancelable(false);
                                senderOtp.show(fm, "dialog");
                            }
                            else {

                                // Saving to the shared store first means a later onActivityResult
                                // can show the same list without another request.
                                ResponseData.setRecords(recipients);

                                MoneyTransferSend.this.recipients = ResponseData.getRecords();
                                customerNameText.setText(CustomerInfo.getCustomerName());
                                customerMobileText.setText(CustomerInfo.getCustomerMobile());
                                limitText.setText(CustomerInfo.getLimit());
                                currencyText.setText(CustomerInfo.getCurrency());
                                statusText.setText(CustomerInfo.getStatus());
                                bcLimitText.setText(CustomerInfo.getBcLimit());

                                // A null or empty result shows the no-records text instead of an
                                // empty list.
                                if (MoneyTransferSend.this.recipients != null && MoneyTransferSend.this.recipients.size() > 0) {
                                    showRecipients();
                                } else {
                                    noRecordsView.setVisibility(View.VISIBLE);
                                    recipientList.setVisibility(View.GONE);
                                }
                            }
                        } else if (ResponseStatus.getStatus().equals("2")) {

                            BasePage.closeProgressDialog();
                            AlertDialog.Builder aldUser = new AlertDialog.Builder(
                                    MoneyTransferSend.this);
                            aldUser.setTitle(StorageUtils.getDialogTitle());
                            aldUser.setIcon(MessageType.error);
                            aldUser.setMessage(ResponseStatus.getMessage());
                            aldUser.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();

                                            // Status "2" replaces this screen with the
                                            // registration screen once the alert is acknowledged,
                                            // so the user cannot come back to this one with the
                                            // back button.
                                            Intent i = new Intent(MoneyTransferSend.this, MoneyTransferRegistration.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                            aldUser.show();

                        } else {
                            AlertDialog.Builder aldUser = new AlertDialog.Builder(
                                    MoneyTransferSend.this);
                            aldUser.setTitle(StorageUtils.getDialogTitle());
                            aldUser.setIcon(MessageType.error);
                            aldUser.setMessage(ResponseStatus.getMessage());
                            aldUser.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // The result is the same RESULT_OK that onBackPressed
                                            // sets, so the caller cannot tell an error exit from a
                                            // normal one.
                                            MoneyTransferSend.this.setResult(RESULT_OK);
                                            MoneyTransferSend.this.finish();
                                        }
                                    });
                            aldUser.show();

                            // Login Error
                            if (MoneyTransferSend.this.recipients != null && MoneyTransferSend.this.recipients.size() > 0) {

                            } else {
                                // When no recipients are held yet, the no-records text shows
                                // behind the alert.
                                noRecordsView.setVisibility(View.VISIBLE);
                                recipientList.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // The loader reports back only through onRecipientList above, and it uses the
                // views that onCreate looks up after calling this method.
                loginLoader.load("EKO_CustomerLogin");
            } else {
                // Without a connection only a message is shown; the labels and the list keep their
                // current state.
                BasePage
                        .showMessage(MoneyTransferSend.this,
                                getResources().getString(
                                        StringIds.checkinternet),
                                MessageType.error);
            }
        } catch (Exception e) {
            // Errors are logged to Crashlytics and swallowed, so the screen stays as it was with
            // no message to the user.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reuses the existing adapter when one exists, so the list is refreshed in place rather than
     * rebuilt. A list of two recipients ends with the list visible. An empty list with no adapter
     * yet first goes through showRecipients, which shows the list, and is then hidden again by the
     * check below.
     */
    public void updateRecipients(ArrayList<ResponseData> recpts) {

        if (recipientAdapter != null) {
            recipientAdapter.getItems().clear();
            recipientAdapter.getItems().addAll(recpts);
            recipientAdapter.notifyDataSetChanged();
        } else {
            recipients = recpts;
            showRecipients();
        }

        // The list is hidden when recpts is empty and shown again when it holds recipients.
        if (recpts != null && recpts.size() > 0) {
            noRecordsView.setVisibility(View.GONE);
            recipientList.setVisibility(View.VISIBLE);
        } else {
            noRecordsView.setVisibility(View.VISIBLE);
            recipientList.setVisibility(View.GONE);
        }
    }

    /**
     * With fetchRecipients true the passed list is ignored, as onActivityResult's null shows, and
     * the whole customer login runs again. With false the given list is shown directly.
     */
    @Override
    public void refreshRecipients(ArrayList<ResponseData> recpts,
                                  boolean fetchRecipients) {

        if (fetchRecipients) {
            try {
                if (BasePage.isInternetAvailable(this)) {
                    EkoLoginLoader loginLoader = new EkoLoginLoader(MoneyTransferSend.this, new AddRecipientCallback() {
                        @Override
                        public void onRecipientList(ArrayList<ResponseData> recipients) {
                            // Unlike fetchCustomerLogin, this callback does not check the OTP flag;
                            // a failed reload shows the message and keeps the shown list.
                            BasePage.closeProgressDialog();
                            if (ResponseStatus.getStatus().equals("0")) {
                                MoneyTransferSend.this.updateRecipients(recipients);
                            } else {
                                // The message comes from the shared ResponseStatus and is shown
                                // without any navigation.
                                BasePage.showMessage(MoneyTransferSend.this, ResponseStatus.getMessage(), MessageType.error);
                            }
                        }
                    });
                    loginLoader.load("EKO_CustomerLogin");
                } else {
                    BasePage
                            .showMessage(MoneyTransferSend.this,
                                    getResources().getString(
                                            StringIds.checkinternet),
                                    MessageType.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            updateRecipients(recpts);
        }
    }

    // updates the limit labels when a "goBack" broadcast arrives
    BroadcastReceiver goBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bcLimitText.setText(CustomerInfo.getBcLimit());
            limitText.setText(CustomerInfo.getLimit());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only results from the add-recipient screen started in onCreate are handled here.
        if (requestCode == AppConstants.RECIPIENT_REQUEST_CODE) {

            // Result code 100 triggers a fresh login so the list includes the recipient just
            // added; any other code reuses the shared store.
            if (resultCode == 100) {
                refreshRecipients(null, true);
            } else {
                // An empty or missing stored list leaves the screen as it is, including any
                // no-records text.
                if (ResponseData.getRecords() == null
                        || ResponseData.getRecords().isEmpty() == true) {

                } else {
                    recipientList.setVisibility(View.VISIBLE);
                    recipients = ResponseData.getRecords();
                    showRecipients();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returning RESULT_OK on back lets the calling screen treat a normal exit the same way as
        // the error alert's exit.
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layout.moneytransfer_send);

        // The request starts before the views below are looked up, so the callback that writes to
        // them relies on arriving after onCreate has assigned them.
        fetchCustomerLogin();

        // Kept as an instance only for openRechargeStatus in the options menu; the other BasePage
        // calls are static.
        basePage = new BasePage();

        customerNameText = (TextView) findViewById(ViewIds.cust_name);
        customerMobileText = (TextView) findViewById(ViewIds.cust_mobile);
        limitText = (TextView) findViewById(ViewIds.valLimit);
        currencyText = (TextView) findViewById(ViewIds.valCurrency);
        statusText = (TextView) findViewById(ViewIds.valStatus);
        bcLimitText = (TextView) findViewById(ViewIds.valBcLimit);
        addRecipientButton = (ImageView) findViewById(ViewIds.add_recepient);
        // Looked up but given no listener here.
        Button kycButton = (Button) findViewById(ViewIds.btn_kyc);
        recipientList = (ListView) findViewById(ViewIds.list_recepients);

        noRecordsView = (TextView) findViewById(ViewIds.nofound);

        // The receiver is registered under the "goBack" action and unregistered in onDestroy.
        BasePage.registerLocalReceiver(MoneyTransferSend.this, goBackReceiver, "goBack");

        addRecipientButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MoneyTransferSend.this, MoneyTransferAddRecepient.class);
                // The request code lets onActivityResult pick out this screen's result from
                // others.
                startActivityForResult(i, AppConstants.RECIPIENT_REQUEST_CODE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_rt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.action_signout) {

            // Signing out is handed to whatever listens for "drawer_menu", with the logout label
            // as the menu name, and this screen then closes.
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name",
                    getResources().getString(StringIds.btn_logout));
            LocalBroadcastManager
                    .getInstance(this).sendBroadcast(intent);
            finish();
        }  else if (id == ViewIds.action_recharge_status) {

            basePage.openRechargeStatus(this);
        }

        // Returns true for every item, including ones not matched above, so no selection is passed
        // on to the default handling.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same receiver instance that onCreate registered, before the activity is
        // torn down, so no "goBack" broadcast reaches views of a destroyed screen.
        BasePage.unregisterBroadcastReceiver(MoneyTransferSend.this, goBackReceiver);
        super.onDestroy();
    }
}
