/*
 * Presents a login screen that prefills the user id from a local user table, validates what is
 * typed, and sends a login request whose XML carries a flag for whether that number is already in
 * the login table. onCreate must run first: it writes the app-wide StorageUtils settings, opens
 * the database helper, reads the user and theme tables once, and wires every listener. The login
 * button's handler rewrites the user table according to the remember checkbox, copies both fields
 * into userId and password, builds the XML and calls requestLogin. requestLogin sends those shared
 * fields, and on a "0" response refreshes the push token when needed, then opens either a forced
 * password dialog or the home page.
 */
package com.evrera;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppSession.ResponseHelper;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.ServiceClient;
import com.norvalia.ThemeConfig;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.interfaces.ResponseCallback;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.evrera.crash.CrashHandler;

public class LoginActivity extends AppCompatActivity {
    /**
     * The last submitted or prefilled credentials; requestLogin reads these fields rather than
     * taking parameters, so the login handler sets them just before calling it.
     */
    String userId, password;

    EditText usernameField;
    EditText passwordField;

    TextView forgotPasswordView;

    /**
     * Device and version details that go into every login XML the login handler builds.
     */
    String deviceModel, osVersion, appVersion;

    Button loginButton, smsButton;
    TextView footerView;

    BaseActivity baseActivity;

    SessionManage sessionManage;

    /**
     * Characters refused in a password, checked both while typing and on submit; for example "my
     * pass" is rejected because of its space.
     */
    char[] invalidChars = {'\'', '"', ' '};

    CheckBox rememberChkBox;

    // DB Class to perform DB related operations
    DatabaseHelper dbHelper = null;
    /**
     * Static cursors over the user and theme tables, opened in onCreate and closed there as soon
     * as their first row has been read.
     */
    public static Cursor usercursor = null;
    public static Cursor themecursor = null;

    /**
     * Replaces the default back behavior with a yes/no dialog; "no" has no listener and only
     * closes the dialog, so the user stays on this screen.
     */
    @Override
    public void onBackPressed() {

        // Ask the user if they want to quit
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(
                LoginActivity.this);
        quitDialog.setTitle(R.string.app_name);
        quitDialog.setMessage("Do you want to exit?");

        // Create the negative button
        quitDialog.setNegativeButton(android.R.string.no, null);

        // Create the positive button
        quitDialog.setPositiveButton(
                android.R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Launches the launcher home intent with clear-top and clear-task flags
                        // and then finishes this activity, so "yes" sends the user to the home
                        // screen instead of an earlier screen of the app.
                        Intent start = new Intent(Intent.ACTION_MAIN);
                        start.addCategory(Intent.CATEGORY_HOME);
                        start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(start);
                        finish();
                    }

                });
        quitDialog.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // The crash handler is installed only when the current default is not already a
        // CrashHandler, so reopening this screen keeps the existing instance instead of replacing
        // it.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(currentHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(LoginActivity.this, "LoginActivity"));
        }

        /** For AppConfig */
        StorageUtils.setAppType(18);
        StorageUtils.setClientKey(BaseActivity.CLIENT_KEY);
        StorageUtils.setClientSecret(BaseActivity.CLIENT_SECRET);
        StorageUtils.setAppName(getResources().getString(R.string.app_name));
        StorageUtils.setBaseUrl("https://www.rechargeportal.example/mRechargeWSA/");
        StorageUtils.setAppIcon(R.drawable.icon);
        // The footer text set below reads this version back through getAppVersion, so these
        // settings must be written before the footer is filled.
        StorageUtils.setAppVersion("3.6");
        /** End AppConfig */

        dbHelper = new DatabaseHelper(LoginActivity.this);
        dbHelper.setConfig(DatabaseHelper.DB_CONFIG_KEY, -24);

        // Both tables are read in full, but only the first row of each is used below.
        usercursor = dbHelper.getAllRows(DatabaseHelper.USER_TABLE);
        themecursor = dbHelper.getAllRows(DatabaseHelper.THEME_TABLE);

        baseActivity = new BaseActivity();

        // appVersion repeats the same value stored in StorageUtils; it is the copy that goes into
        // the login XML.
        deviceModel = android.os.Build.MODEL;
        osVersion = android.os.Build.VERSION.RELEASE;
        appVersion = "3.6";

        loginButton = (Button) findViewById(R.id.btn);
        smsButton = (Button) findViewById(R.id.btn_sms);
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
        rememberChkBox = (CheckBox) findViewById(R.id.chkRem);

        footerView = (TextView) findViewById(R.id.footer_login);
        footerView.setText("Version: " + StorageUtils.getAppVersion());

        // These static flags on BaseActivity are set back to true every time the login screen is
        // created.
        BaseActivity.isNetworkEnabled = true;
        BaseActivity.isSessionValid = true;
        sessionManage = new SessionManage(LoginActivity.this);

        // On every edit the whole current text is checked against invalidChars, and the password
        // error is shown again for each change while any forbidden character remains.
        passwordField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                Boolean inValid = false;

                String value = s.toString();

                // There is no break, so all three characters are checked even after a match; the
                // outcome is the same.
                for (char c : invalidChars) {
                    if (value.contains(Character.toString(c)))
                        inValid = true;
                }

                if (inValid) {
                    BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }
            }
        });

        if (baseActivity.hasExternalStorage()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            Environment.getDataDirectory();
        }
        // With at least one stored row, the first row's UserID and Password fill the fields and
        // tick the checkbox; with none, the fields stay empty and the box unticked. Because the
        // remember step stores an empty password, a remembered login prefills only the user id.
        if (usercursor != null && usercursor.getCount() > 0) {
            usercursor.moveToFirst();

            userId = usercursor.getString(usercursor.getColumnIndex("UserID"));
            password = usercursor.getString(usercursor.getColumnIndex("Password"));

            usernameField.setText(userId);
            passwordField.setText(password);
            rememberChkBox.setChecked(true);
        }
        usercursor.close();

        // Only the first theme row's Themename is copied into the shared ThemeConfig; an empty
        // table leaves it as it was.
        if (themecursor != null && themecursor.moveToFirst()) {

            ThemeConfig.themeName = themecursor.getString(themecursor.getColumnIndex("Themename"));
        }
        themecursor.close();

        // Index 2 picks the right-hand drawable from getCompoundDrawables, whose order is left,
        // top, right, bottom. Pressing on that icon shows the password as plain text and releasing
        // hides it again. The hit test compares the raw touch X with the field's right edge minus
        // the icon width: with a right edge of 1000 and a 60 px icon, any touch at 940 or beyond
        // counts. Returning true consumes the event so the field does not also treat it as an
        // ordinary tap.
        passwordField.setOnTouchListener(new View.OnTouchListener() {
            final int DRAWABLE_RIGHT = 2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= (passwordField.getRight() - passwordField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Released on the right icon: hide the password again
                        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(event.getRawX() >= (passwordField.getRight() - passwordField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Pressed on the right icon: show the password as plain text
                        passwordField.setInputType(InputType.TYPE_CLASS_TEXT);

                        return true;
                    }
                }

                return false;
            }
        });

        // Checks run in this order: empty user id, empty password, forbidden password characters,
        // then a non-alphanumeric user id; the first failure shows its alert and nothing is sent.
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (usernameField.getText().toString().length() == 0) {
                    BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.plsenteruseid), R.drawable.error);
                    usernameField.requestFocus();
                } else if (passwordField.getText().toString().length() == 0) {
                    BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.plsenterpassword), R.drawable.error);
                    passwordField.requestFocus();
                } else if (passwordField.getText().toString().length() > 0) {
                    Boolean inValid = false;

                    // Stops at the first forbidden character found, since one is enough to reject
                    // the password.
                    for (char c : invalidChars) {
                        if (passwordField.getText().toString().contains(Character.toString(c))) {
                            inValid = true;
                            break;
                        }
                    }

                    if (inValid) {
                        BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                    } else {
                        // Every character of the user id must pass Character.isLetterOrDigit:
                        // "ab12" passes, "ab_12" fails at the underscore; letters from any script
                        // also pass.
                        if (usernameField.getText().toString().length() != 0) {
                            Boolean isValid = true;
                            for (int i = 0; i < usernameField.getText().toString()
                                    .length(); i++) {
                                if (Character.isLetterOrDigit(usernameField.getText().toString()
                                        .charAt(i)) == false) {
                                    isValid = false;
                                }
                            }
                            if (!isValid) {
                                BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.uid_error), R.drawable.error);
                                usernameField.requestFocus();
                                return;
                            }
                        }

                        // DB Remember Me: only the user id is kept, never the password
                        if (rememberChkBox.isChecked()) {
                            // The table is cleared first so it holds at most one row; when
                            // unchecked it is left empty, so the next launch prefills nothing.
                            dbHelper.clearTable(DatabaseHelper.USER_TABLE);

                            dbHelper.insertUser(usernameField.getText().toString(), "");

                        } else {
                            dbHelper.clearTable(DatabaseHelper.USER_TABLE);
                        }

                        // Stored in the fields so requestLogin can send them without taking them
                        // as parameters.
                        userId = usernameField.getText().toString();
                        password = passwordField.getText().toString();

                        // Check network connection.
                        if (BasePage.isNetworkAvailable(LoginActivity.this)) {

                            String XML = "";

                            int auth = 0;
                            // If userId appears in the login table's MobileNumber column the flag
                            // is 0, otherwise 1; the two branches differ only in that flag passed
                            // to buildLoginXml.
                            Cursor loginCursor = dbHelper.getRowsWhere(DatabaseHelper.LOGIN_TABLE, "MobileNumber", userId);

                            if (loginCursor != null && loginCursor.getCount() > 0) {
                                auth = 0;

                                // Build XML
                                XML = XmlRequestBuilder.buildLoginXml(userId, password, deviceModel, osVersion, appVersion, auth);
                            } else {
                                auth = 1;

                                // Build XML
                                XML = XmlRequestBuilder.buildLoginXml(userId, password, deviceModel, osVersion, appVersion, auth);
                            }

                            loginCursor.close();

                            //Call login request
                            requestLogin(LoginActivity.this, XML, "DoLogin");

                        } else {
                            BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    }

                }
            }
        });

        // Opens the SMS list screen with a slide animation and finishes the login screen.
        smsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, SMSActivityList.class);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
                finish();
            }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login screen is finished and the forgot-password screen is started with
                // request code 1.
                finish();
                Intent i = new Intent(LoginActivity.this, ForgetPwd.class);
                startActivityForResult(i, 1);
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the website address in whatever app handles an ACTION_VIEW of that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.WEBSITE_URL));
                startActivity(intent);
            }
        });
    }

    /**
     * Dismisses any progress indicator shown by BasePage so it does not linger after this screen
     * is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }

    /**
     * Sends the XML under the action name in request, together with the userId and password
     * fields, through a new ServiceClient. The callback gets the server's response string: "0"
     * means success, and any other value dismisses progress and shows the error message held by
     * ResponseHelper.
     */
    public void requestLogin(Context context, String xmlBuild, String request) {
        ServiceClient serviceAPI = new ServiceClient(this);
        serviceAPI.sendRequest("121", request, userId, password, xmlBuild, new ResponseCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    // A null response makes equalsIgnoreCase throw NullPointerException, which the
                    // first catch below turns into the generic error alert.
                    if (response.equalsIgnoreCase("0")) {
                        // save new token if no token was saved in current session
                        // or if the stored token is not equals to the new token (send by server)
                        if (!sessionManage.hasStoredToken()) {
                            // save new token
                            sessionManage.saveToken(FirebaseInstanceId.getInstance().getToken());

                            // initialize session if only token is saved
                            if (!sessionManage.getToken().isEmpty()) {
                                // A failure in session setup is logged to Crashlytics and shown,
                                // but the flow carries on: progress is still dismissed and
                                // navigation below still happens.
                                try {
                                    new BasePage().initializeSession(LoginActivity.this, sessionManage, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        } else {
                            // When a token is already stored, it is replaced only if it differs
                            // from ResponseHelper's current token; if the two match, both saving
                            // and session setup are skipped.
                            if (!sessionManage.getToken().equals(ResponseHelper.getCurrentToken())) {
                                // save new token
                                sessionManage.saveToken(FirebaseInstanceId.getInstance().getToken());

                                // initialize session if only token is saved
                                if (!sessionManage.getToken().isEmpty()) {
                                    try {
                                        new BasePage().initializeSession(LoginActivity.this, sessionManage, false, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                            }
                        }

                        BasePage.dismissProgress();

                        // put post login action here
                        if (ResponseHelper.getPostLoginAction() == 1) {
                            // Post-login action 1 shows a ForcePasswordDialog that cannot be
                            // cancelled instead of opening HomePage; any other value goes straight
                            // to the home page, and this activity is not finished in either case.
                            FragmentManager fm = getFragmentManager();
                            ForcePasswordDialog forcePasswordDialog = new ForcePasswordDialog();

                            forcePasswordDialog.setCancelable(false);
                            forcePasswordDialog.show(fm, "dialog");
                        } else {
                            Intent homepage = new Intent(LoginActivity.this, HomePage.class);
                            startActivity(homepage);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    } else {
                        BasePage.dismissProgress();
                        BasePage.showAlert(LoginActivity.this, ResponseHelper.getErrorMessage(), R.drawable.error);
                    }
                } catch (NullPointerException npe) {
                    // All three catch blocks do the same: log to Crashlytics, print the stack
                    // trace and show the generic error alert.
                    Crashlytics.logException(npe);
                    npe.printStackTrace();
                    BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (ArithmeticException ae) {
                    Crashlytics.logException(ae);
                    ae.printStackTrace();
                    BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    BasePage.showAlert(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        });
    }
}
