/*
 * Collects a money-transfer sender's mobile, name, address, state and date of birth, then submits
 * them as an enrollment request. The form is prefilled from SessionData and CustomerInfo, and the
 * date of birth defaults to today. Submit checks that each text field is non-empty and builds an
 * EnrollRequest started with the "EKO_CustomerEnroll" operation. On a "0" status code it shows the
 * returned message, and pressing OK opens SenderOtpDialog with the reference string the callback
 * received. The KYC button opens MoneyTransferAddKYCDetail for a result and records the returned
 * status. Session data is cleared on back and after every enrollment response.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.norvalia.Constants;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StateItem;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.adapter.StateListAdapter;
import com.norvalia.interfaces.ResponseCallback;
import com.crashlytics.android.Crashlytics;
import com.prinefen.model.CustomerInfo;
import com.prinefen.recipient.EnrollRequest;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferRegistration extends MoneyTransferMenu {

    private EditText mobileInput, nameInput, addressInput, pincodeInput, cityInput, districtInput, areaInput;
    private TextView dobView;
    private Spinner stateSpinner;
    int year, month, day, defaultYear, defaultMonth, defaultDay;
    private ArrayList<StateItem> states;
    Calendar calendar;
    Button kycButton, submitButton;
    String address, pincode, city, district, area, dob;
    private DatePickerDialog datePickerDialog;
    int kycStatus = 0;

    String customerName = "", mobileNumber = "";

    /**
     * The result returns through onActivityResult under Constants.KYC_REQUEST_CODE, where the
     * "status" extra is read.
     */
    private void startKycActivity() {
        Intent intent = new Intent(this, MoneyTransferAddKYCDetail.class);
        intent.putExtra("from", "MTR");
        startActivityForResult(intent, Constants.KYC_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A KYC screen that finishes without a result intent leaves the earlier status.
        if (requestCode == Constants.KYC_REQUEST_CODE && intent != null) {
            kycStatus = intent.getIntExtra("status", 0);
            // Only a verified status changes the button icon; any other returned status updates
            // kycStatus but leaves the icon as it was.
            if (kycStatus == Constants.KYC_VERIFIED) {
                kycButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(MessageType.correct), null, null, null);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The session is cleared before finishing, and the caller receives RESULT_OK whether or
        // not an enrollment was submitted.
        clearSessionData();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.moneytransfer_registration);


        kycButton = (Button) findViewById(ViewIds.btn_kyc);
        submitButton = (Button) findViewById(ViewIds.btnSubmit);

        nameInput = (EditText) findViewById(ViewIds.cust_name);
        mobileInput = (EditText) findViewById(ViewIds.cust_mobno);
        addressInput = (EditText) findViewById(ViewIds.SenderAddr1);
        pincodeInput = (EditText) findViewById(ViewIds.SenderPincode);
        cityInput = (EditText) findViewById(ViewIds.SenderCity);
        districtInput = (EditText) findViewById(ViewIds.SenderDistrict);
        areaInput = (EditText) findViewById(ViewIds.SenderArea);
        stateSpinner = (Spinner) findViewById(ViewIds.senderState);
        dobView = (TextView) findViewById(ViewIds.sender_dob);

        // The empty list is replaced at once by the stored state table. Spinner positions match
        // indices in this list, and submit relies on that when it maps the selected position back
        // to a state name.
        states = new ArrayList<StateItem>();
        BasePage db = new BasePage();
        states = db.getStateList(this, DatabaseHelper.TABLE_STATE);
        ArrayAdapter<StateItem> stateitemAdapter =
                new StateListAdapter(
                        MoneyTransferRegistration.this, Layout.listview_raw, states);
        stateitemAdapter.notifyDataSetChanged();
        stateSpinner.setAdapter(stateitemAdapter);

        // Calendar months are 0-based, so one is added here; March comes back as 2 and is stored
        // as 3. The defaults keep today's date for the initial date-of-birth text.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        month = month + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        defaultYear = year;
        defaultMonth = month;
        defaultDay = day;

        addressInput.setText(SessionData.getAddress());
        // Area, city and district are all prefilled from SessionData.getCity(), so the user must
        // edit them if they differ.
        areaInput.setText(SessionData.getCity());
        cityInput.setText(SessionData.getCity());
        districtInput.setText(SessionData.getCity());
        pincodeInput.setText(SessionData.getPincode());

        // Pads month and day to two digits, so the date-of-birth text is year/MM/dd; a day of 5
        // becomes "05", and 11 stays "11".
        String tMonth;
        String tDay;
        if (("" + defaultMonth).length() == 1) {
            tMonth = "0" + defaultMonth;
        } else tMonth = "" + defaultMonth;

        if (("" + defaultDay).length() == 1) {
            tDay = "0" + defaultDay;
        } else tDay = "" + defaultDay;

        dob = defaultYear + "/" + tMonth + "/" + tDay;

        mobileInput.setText(CustomerInfo.getMobileNo());
        dobView.setText(dob);

        // Finds the spinner index whose state id equals the session's state id. When nothing
        // matches, the selection stays at index 0, the first state.
        int defaultStateId = 0;
        boolean stateFound = false;
        for (int j = 0; j < states.size(); j++) {
            if (states.get(j).getStateId() == SessionData.getStateId()) {
                defaultStateId = j;
                stateFound = true;
            }

            // Stops at the first matching state, so duplicate ids select the earliest entry.
            if (stateFound) break;
        }

        stateSpinner.setSelection(defaultStateId);

        kycButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startKycActivity();
            }
        });

        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launch Date Picker Dialog
                datePickerDialog = new DatePickerDialog(MoneyTransferRegistration.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int Year, int monthOfYear,
                                                  int dayOfMonth) {

                                day = dayOfMonth;
                                // Stores the month 1-based again, keeping month in the same form
                                // the next picker opening expects.
                                month = monthOfYear + 1;
                                year = Year;

                                String tMonth;
                                String tDay;
                                if (("" + month).length() == 1) {
                                    tMonth = "0" + month;
                                } else tMonth = "" + month;

                                if (("" + day).length() == 1) {
                                    tDay = "0" + day;
                                } else tDay = "" + day;

                                // dob is the value sent with the request; the shown text gets a
                                // trailing space, but dob does not.
                                dob = year + "/" + tMonth + "/" + tDay;
                                dobView.setText(year + "/" + tMonth + "/" + tDay + " ");

                            }
                        }, year, month - 1, day);

                datePickerDialog.show();
            }
        });


        // Fields are checked in a fixed order: mobile, name, address, pincode, city, district,
        // area. Only the first empty one is reported and focused. Lengths and formats are not
        // checked here.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText emptyInput = null;

                customerName = nameInput.getText().toString();
                mobileNumber = mobileInput.getText().toString();
                address = addressInput.getText().toString();
                pincode = pincodeInput.getText().toString();
                city = cityInput.getText().toString();
                district = districtInput.getText().toString();
                area = areaInput.getText().toString();


                if (mobileNumber.isEmpty()) {
                    BasePage.showMessage(MoneyTransferRegistration.this, getResources().getString(StringIds.plsentermobno), MessageType.error);
                    emptyInput = mobileInput;
                } else if (customerName.isEmpty()) {
                    BasePage.showMessage(MoneyTransferRegistration.this, getResources().getString(StringIds.plsentername), MessageType.error);
                    emptyInput = nameInput;
                } else if (address.isEmpty()) {
                    BasePage.showMessage(MoneyTransferRegistration.this, "Please Enter Address", MessageType.error);
                    emptyInput = addressInput;
                } else if (pincode.isEmpty()) {
                    BasePage.showMessage(MoneyTransferRegistration.this, "Please Enter Pincode", MessageType.error);
                    emptyInput = pincodeInput;
                } else if (city.isEmpty()) {
                    BasePage.showMessage(MoneyTransferRegistration.this, "Please Enter City", MessageType.error);
                    emptyInput = cityInput;
                } else if (district.isEmpty()) {
                    BasePage.showMessage(MoneyTransferRegistration.this, "Please Enter District", MessageType.error);
                    emptyInput = districtInput;
                } else if (area.isEmpty()) {
                    BasePage.showMessage(MoneyTransferRegistration.this, "Please Enter Area", MessageType.error);
                    emptyInput = areaInput;
                } else {
                    // The selected position indexes straight into states, which backs the
                    // spinner's adapter.
                    int stateid = stateSpinner.getSelectedItemPosition();
                    String state = states.get(stateid).getStateName();

                    // CustomerInfo is updated before the connectivity check, so the typed name and
                    // mobile are kept even when no request is sent.
                    CustomerInfo.setName(customerName);
                    CustomerInfo.setMobileNo(mobileNumber);

                    try

                    {
                        if (BasePage.isInternetConnected(MoneyTransferRegistration.this)) {
                            new EnrollRequest(MoneyTransferRegistration.this, new ResponseCallback() {
                                @Override
                                public void onResponse(final String otpref) {

                                    // Success is read from SessionData's status code rather than
                                    // from the callback argument. The argument otpref is only
                                    // passed on to the OTP dialog.
                                    boolean success = SessionData.getStatusCode().equalsIgnoreCase("0");
                                    BasePage.closeProgressDialog();
                                    if (success) {
                                        AlertDialog.Builder altdial = new AlertDialog.Builder(MoneyTransferRegistration.this);
                                        altdial.setTitle(StorageUtils.getTitle());

                                        altdial.setIcon(MessageType.success);
                                        // setMessage takes the message text now, so the
                                        // clearSessionData call below does not empty the alert.
                                        altdial.setMessage(SessionData.getStatusMessage());
                                        altdial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The status message is cleared before the OTP
                                                // dialog opens. The dialog is made non-cancelable,
                                                // so it can only be left through its own controls.
                                                SessionData.setStatusMessage("");
                                                FragmentManager fm = getFragmentManager();
                                                DialogFragment dialogfragment = new SenderOtpDialog(otpref);
                                                dialogfragment.setCancelable(false);
                                                dialogfragment.show(fm, "dialog");
                                            }
                                        });

                                        altdial.show();

                                    } else {
                                        BasePage.showMessage(MoneyTransferRegistration.this, SessionData.getStatusMessage(), MessageType.error);
                                    }

                                    // Runs after both branches, so session values from this
                                    // response are not kept past the callback.
                                    clearSessionData();
                                }
                            }, address, pincode, city, district, area, state, dob).start("EKO_CustomerEnroll");
                        }

                        else
                        {
                            BasePage.showMessage(MoneyTransferRegistration.this, getResources().getString(StringIds.checkinternet), MessageType.error);
                        }
                    } catch (
                            Exception ex)

                    {
                        // Failures while building or starting the request are printed and reported
                        // to Crashlytics; no message is shown to the user.
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                    // Returning here skips the focus call below, which only applies when a check
                    // failed and emptyInput was set.
                    return;
                }

                // Reached only when a check failed, and every failing branch sets emptyInput, so
                // it is non-null here.
                emptyInput.requestFocus();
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

        // Sign-out is delegated by a local "drawer_menu" broadcast carrying the logout label as
        // menu_name. Recharge status is opened through BasePage. Every item returns true, whether
        // it matched or not.
        if (id == ViewIds.action_signout) {
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(StringIds.btn_logout));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (id == ViewIds.action_recharge_status) {
            BasePage bp = new BasePage();
            bp.openRechargeStatus(MoneyTransferRegistration.this);
        }
        return true;
    }
}
