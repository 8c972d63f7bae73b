/*
 * Lets the user change first name, last name and address, filled in from SessionData, with the
 * firm name shown as plain text. On submit the three fields are checked for being non-empty in
 * that order, and focus moves to the first empty one. Once all three pass, EditProfileTask calls
 * the EditMyProfile service with the firm name and the three values. Its callback reads the
 * outcome from SessionData, and only status code "0" copies the new values into the session and
 * offers a return to MyProfile. The back key also leads to MyProfile.
 */
package com.evrera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.norvalia.BasePage;
import com.norvalia.AppGlobals;
import com.norvalia.AppSession.SessionData;
import com.norvalia.interfaces.ResponseCallback;

public class EditProfile extends BaseActivity {

    /**
     * Hold the values read from the form at submit time; the callback copies three of them into
     * the session on success.
     */
    String firmName, firstName, lastName, address;
    TextView firmView;
    EditText firstNameView, lastNameView, addressView;
    Button submitButton;

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the screen finishes and returns to MyProfile
        // with CLEAR_TOP.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent = new Intent(EditProfile.this, MyProfile.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.editprofile) + "</font>"));

        firmView = (TextView) findViewById(R.id.editpro_firm);
        firstNameView = (EditText) findViewById(R.id.editpro_fname);
        lastNameView = (EditText) findViewById(R.id.editpro_lname);
        addressView = (EditText) findViewById(R.id.editpro_address1);
        submitButton = (Button) findViewById(R.id.btn_editpro);

        // The form starts from the profile values held in the session.
        firmName = SessionData.getFirmName();
        firstName = SessionData.getFirstName();
        lastName = SessionData.getLastName();
        address = SessionData.getAddress();

        firmView.setText(firmName);
        firstNameView.setText(firstName);
        lastNameView.setText(lastName);
        addressView.setText(address);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The firm name is read back from its view and sent unchanged with the edited
                // fields.
                firmName = firmView.getText().toString();
                firstName = firstNameView.getText().toString();
                lastName = lastNameView.getText().toString();
                address = addressView.getText().toString();

                if (firstName.length() == 0) {
                    showToast(EditProfile.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameView.requestFocus();
                } else if (lastName.length() == 0) {

                    showToast(EditProfile.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameView.requestFocus();

                } else if (address.length() == 0) {
                    showToast(EditProfile.this, getResources().getString(R.string.plsenteradres), R.drawable.error);
                    addressView.requestFocus();

                } else {
                    try {
                        if (isInternetConnected(EditProfile.this)) {
                            new com.norvalia.asynctask.EditProfileTask(EditProfile.this, new ResponseCallback() {

                                @Override
                                public void onResponse(String response) {
                                    // The callback ignores its response argument and relies on the
                                    // status code and message in SessionData. equals is called on
                                    // the stored code, so that code must not be null when the
                                    // callback runs.
                                    if (SessionData.getStatusCode().equals("0")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
                                        builder.setTitle(R.string.app_name);
                                        builder.setMessage(SessionData.getStatusMessage());
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        finish();
                                                        Intent intent = new Intent(EditProfile.this, MyProfile.class);
                                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                        startActivity(intent);
                                                    }
                                                }
                                        );
                                        // The session is updated on success before the dialog
                                        // appears, so it holds the new values even if OK is never
                                        // pressed.
                                        SessionData.setFirstName(firstName);
                                        SessionData.setLastName(lastName);
                                        SessionData.setAddress(address);
                                        builder.show();
                                    } else {
                                        showToast(EditProfile.this, SessionData.getStatusMessage(), R.drawable.error);
                                    }
                                }
                            }, firmName, firstName, lastName, address).callWebService("EditMyProfile");

                        } else {
                            BasePage.showToast(EditProfile.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception e) {

                        // Any exception while starting the request installs a new CrashHandler as
                        // the default handler and shows the generic error.
                        Thread.setDefaultUncaughtExceptionHandler(new com.evrera.crash.CrashHandler(EditProfile.this));
                        showToast(EditProfile.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Members at or above the retailer level get the retailer menu; others get the sign-out menu.
        int menuType = AppGlobals.memberLevel >= AppGlobals.retailerLevel ? R.menu.menu_rt : R.menu.menu_signout;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuType, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_recharge_status:
                showRechargeStatus(EditProfile.this);
                break;
            case R.id.action_signout:
                logout(EditProfile.this);
                break;
            default:
                break;
        }
        return true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog opened through BasePage when this screen leaves the
        // foreground.
        BasePage.closeProgressDialog();
    }
}
