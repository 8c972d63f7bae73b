/*
 * Runs the home screen after login. onCreate sets up the action bar, builds the permission list
 * from the session's location flag, loads either services or members by comparing member and
 * retailer levels, and fills a grid whose taps are matched by label text to the next screen.
 * Permission checks, IMEI and location reading, and a server log upload run as one chain:
 * ensurePermissions asks for whatever is missing, the grant callback calls it again, and once all
 * permissions are held it reads the IMEI, asks for one location fix and posts the log six seconds
 * later. A broadcast receiver refreshes the footer news text and the balance subtitle.
 */
package com.evrera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.norvalia.AppGlobals;
import com.norvalia.AppSession.MemberInfo;
import com.norvalia.AppSession.ServiceInfo;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.AppSession.TopupRequestItem;
import com.norvalia.AsyncLib.MemberListTask;
import com.norvalia.AsyncLib.NewsListTask;
import com.norvalia.AsyncLib.ServiceListTask;
import com.norvalia.AsyncLib.TopupRequestListTask;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.NewsCallback;
import com.norvalia.InterfaceLib.ServiceListCallback;
import com.norvalia.InterfaceLib.StatusCallback;
import com.norvalia.InterfaceLib.TopupRequestListCallback;
import com.norvalia.OSerDynamicOpt;
import com.norvalia.ServiceMenu;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.EcommerceLauncher;
import com.google.android.material.snackbar.Snackbar;
import com.evrera.adapter.GridAdapter;
import com.evrera.callbacks.AepsCallback;
import com.evrera.crash.CrashHandler;

import in.co.eko.ekopay.EkoPayActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import thirdparty.location.core.tracker.LocationCallback;
import thirdparty.location.core.tracker.LocationHelper;
import thirdparty.permission.core.callback.PermissionListener;
import thirdparty.permission.core.manager.PermissionManager;
import thirdparty.permission.core.model.PermissionType;

/**
 * Implements StatusCallback for server status results, PermissionListener for the permission
 * manager's grant and deny callbacks, and AepsCallback so the AEPS launch can be started from
 * outside the grid as well as from a tile.
 */
public class HomePage extends BaseActivity implements StatusCallback, PermissionListener, AepsCallback {
    /**
     * Static, so the receiver and onCreate write to the same marquee footer view that onCreate
     * looks up.
     */
    static TextView footerText;
    GridAdapter gridAdapter;
    GridView gridView;
    RelativeLayout rootLayout;
    private String[] permissions;
    DatabaseHelper databaseHelper;
    /**
     * Last balance shown in the subtitle; updateBalance reloads it from SessionData each time.
     */
    static String balance;
    /**
     * Set to 36 in onCreate and passed to buildHomeMenu on both the services and the members
     * branch.
     */
    static int itemLimit;
    /**
     * Static so updateBalance can write the subtitle; while it is null, updateBalance changes
     * nothing.
     */
    static ActionBar actionBar;
    private PermissionManager permissionManager;
    private LocationHelper locationHelper;
    /**
     * Request code given to startActivityForResult when the AEPS payment activity is opened.
     */
    int aepsRequestCode = 10923;
    /**
     * Both coordinates stay empty until the first location fix, and uploadLocationLog treats an
     * empty value as "no location".
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * Filled by readDeviceImei. It stays empty on API 28 and above, and it holds two IDs joined by
     * a comma on multi-slot devices running API 23 to 27.
     */
    private String imei = "";
    /**
     * Request code for the permission requests in ensurePermissions.
     */
    private int permissionRequestCode = 5000;

    /**
     * Handles the home_bal_update broadcast. The news and balance flags are checked separately, so
     * one intent can update both the footer text and the balance.
     */
    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The extras default to false, so an intent without a flag leaves that part unchanged.
            if (intent.getBooleanExtra("isNews", false)) {
                footerText.setText(intent.getStringExtra("news"));
            }
            if (intent.getBooleanExtra("isBal", false)) {
                // The intent carries no balance value; it only triggers a reread of SessionData's
                // balance.
                updateBalance(context);
            }
        }
    };

    /* Reports the device location and IMEI to the server */
    private void uploadLocationLog() {

        // Called six seconds after ensurePermissions finds all permissions held, which gives the
        // one-shot location request time to fill latitude and longitude.
        try {
            // When the session requires location and either coordinate is still empty, nothing is
            // sent. The dialog's OK calls ensurePermissions again, which asks for another fix and
            // schedules this method again.
            if (SessionData.getLocationRequired() == 1 && (latitude.isEmpty() || longitude.isEmpty())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Location Detail Not Found");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ensurePermissions(permissions);
                    }
                });
                // The progress dialog is closed before the alert appears, so the alert is not
                // hidden behind it.
                BasePage.closeProgressDialog();
                builder.show();
            } else {
                // buildSoapRequest wraps the XML under the UpdateLog operation. Mobile number and
                // SMS password are trimmed; the coordinates and IMEI are sent as they are, and
                // they may be empty when location is not required or on newer API levels.
                String reqString = buildSoapRequest("<MRREQ>" +
                        "<REQTYPE>UL</REQTYPE>" +
                        "<MOBILENO>" + SessionData.getMobileNumber().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + SessionData.getSmsPassword().trim() + "</SMSPWD>" +
                        "<LID>" + SessionData.getLoginId() + "</LID>" +
                        "<LAT>" + latitude + "</LAT>" +
                        "<LONG>" + longitude + "</LONG>" +
                        "<IMEI>" + imei + "</IMEI>" +
                        "</MRREQ>", "UpdateLog");

                // POSTs the raw request bytes to OtherService.asmx under the stored base URL,
                // using the SOAP 1.2 content type.
                ANRequest.PostRequestBuilder androidNetworkRequest = AndroidNetworking.post(StorageUtils.getBaseUrl() + "OtherService.asmx");
                androidNetworkRequest.setContentType("application/soap+xml");
                androidNetworkRequest.addByteBody(reqString.getBytes());
                androidNetworkRequest.setTag("UpdateLog");
                androidNetworkRequest.setPriority(Priority.HIGH);

                ANRequest request = androidNetworkRequest.build();
                request.getAsString(new StringRequestListener() {

                    @Override
                    public void onError(ANError anError) {
                        // A non-zero error code means the server sent a response, so its code and
                        // body are logged. Otherwise only the error detail is logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                            Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                        }
                        Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                        BasePage.closeProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty response body is ignored.
                        if (!response.isEmpty()) {

                            try {
                                // The JSON sits inside the SOAP envelope, so the text from the
                                // first "{" to the last "}" is cut out. For example,
                                // <r>{"MRRESP":{"STCODE":0}}</r> becomes {"MRRESP":{"STCODE":0}}.
                                // With no brace, indexOf returns -1, substring throws, and the
                                // catch below handles it.
                                int indexFirst = response.indexOf("{");
                                int indexLast = response.lastIndexOf("}");
                                response = response.substring(indexFirst, indexLast + 1);
                                JSONObject responseObj = new JSONObject(response);
                                Log.d("PayUMoneySDK Sample", "" + responseObj);
                                JSONObject obj = responseObj.getJSONObject("MRRESP");
                                int stcode = obj.getInt("STCODE");
                                // STCODE 0 marks the log as uploaded. onResume only restarts the
                                // permission and upload chain while locationLogStatus is still 0,
                                // so success stops further uploads.
                                if (stcode == 0) {
                                    BasePage.locationLogStatus = 1;
                                } else {
                                    // Any other code shows the server's STMSG, and OK on that
                                    // dialog logs the user out.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
                                    builder.setTitle(R.string.app_name);
                                    builder.setMessage(obj.getString("STMSG"));
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            logout(HomePage.this);
                                        }
                                    });
                                    BasePage.closeProgressDialog();
                                    builder.show();
                                }
                                // Reached on both branches, so the progress dialog is closed even
                                // after a successful upload.
                                BasePage.closeProgressDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.closeProgressDialog();
                            }

                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the permission manager reports a denial. It cannot be cancelled, and its only
     * button opens this app's system settings page with request code 100. When the user comes
     * back, onResume checks the permissions again.
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);

        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);

                startActivityForResult(intent, 100);
            }
        });

        builder.show();
    }

    /**
     * Follows one of two paths. If any permission is missing, it builds a permission request and
     * returns, leaving onPermissionsGranted to call back in. Once all are held, it reads the IMEI,
     * asks for a location fix if needed, and schedules uploadLocationLog.
     */
    private void ensurePermissions(String[] permissions) {
        if (!BasePage.hasPermissions(this, permissions)) {

            PermissionManager.Builder builder;
            // The permission groups follow the same location flag as the permissions array built
            // in onCreate, so the two lists stay in step.
            if (SessionData.getLocationRequired() == 1) {
                builder = PermissionManager.builder().with(this).requestCode(permissionRequestCode).listener(this)
                        .permissions(PermissionType.LOCATION, PermissionType.PHONE, PermissionType.STORAGE);
            } else {
                builder = PermissionManager.builder().with(this).requestCode(permissionRequestCode).listener(this)
                        .permissions(PermissionType.PHONE, PermissionType.STORAGE);

            }

            builder.rationale("Permissions are required for app to work properly");
            permissionManager = builder.build();
            permissionManager.request();
        } else {
            // The IMEI is read first so it is set before the delayed upload reads it.
            readDeviceImei(this);

            // Location is requested only when the session requires it and the helper reports it
            // available. Otherwise the coordinates stay empty, and if location is required, the
            // upload shows the missing-location dialog.
            if (SessionData.getLocationRequired() == 1 && locationHelper.isLocationAvailable()) {
                locationHelper.configure(10000L, 5000L, 100);

                // Limited to one update, and onLocation also stops updates after storing the fix,
                // so the helper does not keep tracking.
                locationHelper.setNumUpdates(1);

                locationHelper.requestLocation(new LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        // Coordinates are stored as decimal strings; for example, a longitude of
                        // 72.8777 becomes "72.8777".
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                        locationHelper.stopLocationUpdates();
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }

            // The six-second delay does not wait for the fix. If the fix arrives late, the
            // coordinates are still empty at upload time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadLocationLog();
                }
            }, 6000);

        }
    }

    /**
     * Finishes the home screen after starting the status screen, so going back from there does not
     * return to this instance.
     */
    private void openTransactionStatus() {
        Intent intent = new Intent(this, TransactionStatus.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }

    /**
     * Loads the top-up request list before navigating. The task gets the field names to read and
     * the GetTopupRequestList method, and the callback checks SessionData's response code rather
     * than the list it receives.
     */
    public void openTopupRequestList(HomePage activity) {
        try {
            if (BasePage.isInternetConnected(activity)) {

                new TopupRequestListTask(activity, new TopupRequestListCallback() {
                    @Override
                    public void onTopupRequestsLoaded(ArrayList<TopupRequestItem> topupRequestList) {
                        // Response code "0" means success and opens the list screen. Any other
                        // code shows the server message in a toast and stays on the home screen.
                        if (SessionData.getResponseCode().equals("0")) {
                            Intent intent = new Intent(activity, TopupRequestList.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            finish();
                        } else {
                            BasePage.toastValidationMessage(activity, SessionData.getResponseMessage(), R.drawable.error);
                        }
                    }
                }, "FIRMNAME", "ORDERID", "ORDERAMT",
                        "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN").execute("GetTopupRequestList");

            } else {
                // Without a connection, only a toast is shown and no request is made.
                BasePage.toastValidationMessage(activity, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Called from onCreate and from the balance broadcast. The subtitle always shows SessionData's
     * current balance, so it must be updated before the broadcast is sent.
     */
    public void updateBalance(Context context) {
        try {
            if (actionBar != null) {
                balance = SessionData.getBalance();
                // The HTML font tag makes the subtitle white. The text is the R.string.bal label,
                // then ": ", then the balance.
                actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>" + context.getResources().getString(R.string.bal) + ": " + balance + "</font>"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets imei according to the API level. On API 23 to 27, a device with more than one phone
     * slot gets both IDs joined by a comma, such as "id0,id1". API 28 and above leave imei empty,
     * and older versions read the single device ID. ensurePermissions calls this only after it
     * finds every permission, including phone state, granted.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public void readDeviceImei(Activity activity) {

        TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getPhoneCount and getDeviceId(int) need API 23, which is why the per-slot path starts at
        // M.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {

            int intPhoneCount = tManager.getPhoneCount();

            if (intPhoneCount > 1) {
                imei = tManager.getDeviceId(0) + "," + tManager.getDeviceId(1);
            } else {
                imei = tManager.getDeviceId();

            }

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // No device ID is read from API 28 on
            imei = "";
        } else {
            imei = tManager.getDeviceId();
        }

    }

    /**
     * Checks connectivity, then the API level, then permissions, and any failure stops the launch.
     * It then fetches launch parameters from the server and passes them to the AEPS payment
     * activity.
     */
    @Override
    public void launchAeps() {


        if (!BasePage.isInternetConnected(this)) {
            BasePage.toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BasePage.toastValidationMessage(this, "Minimum Android Version 7 (Nougat) is required for use AEPS", R.drawable.error);
            return;
        }

        // Missing permissions start the permission chain instead of the launch, so the user has to
        // tap AEPS again after granting them.
        if (!(BasePage.hasPermissions(this, permissions))) {
            ensurePermissions(permissions);
            return;
        }

        // Both network callbacks close this progress dialog.
        BasePage.showProgressDialog(HomePage.this);

        // The AEPSParameter request sends only the mobile number and SMS password; unlike the log
        // upload, they are not trimmed.
        String reqString = buildSoapRequest("<MRREQ>" +
                "<REQTYPE>AEP</REQTYPE>" +
                "<MOBILENO>" + SessionData.getMobileNumber() + "</MOBILENO>" +
                "<SMSPWD>" + SessionData.getSmsPassword() + "</SMSPWD>" +
                "</MRREQ>", "AEPSParameter");

        ANRequest.PostRequestBuilder androidNetworkRequest = AndroidNetworking.post(StorageUtils.getBaseUrl() + "OtherService.asmx");
        androidNetworkRequest.setContentType("application/soap+xml");
        androidNetworkRequest.addByteBody(reqString.getBytes());
        androidNetworkRequest.setTag("AEPSParameter");
        androidNetworkRequest.setPriority(Priority.HIGH);

        ANRequest request = androidNetworkRequest.build();
        request.getAsString(new StringRequestListener() {

            @Override
            public void onError(ANError anError) {
                if (anError.getErrorCode() != 0) {
                    Log.d("SampleUser", "onError errorCode : " + anError.getErrorCode());
                    Log.d("SampleUser", "onError errorBody : " + anError.getErrorBody());
                }
                Log.d("SampleUser", "onError errorDetail : " + anError.getErrorDetail());

                BasePage.closeProgressDialog();
                BasePage.toastValidationMessage(HomePage.this, "Error Occured, Please try again later", R.drawable.error);
            }

            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before parsing, so every outcome below, including
                // an empty response, leaves no spinner behind.
                BasePage.closeProgressDialog();
                if (!response.isEmpty()) {

                    try {
                        // Uses the same brace extraction as uploadLocationLog to pull the JSON out
                        // of the SOAP envelope.
                        int indexFirst = response.indexOf("{");
                        int indexLast = response.lastIndexOf("}");
                        response = response.substring(indexFirst, indexLast + 1);
                        JSONObject responseObj = new JSONObject(response);
                        JSONObject obj = responseObj.getJSONObject("MRRESP");
                        int stcode = obj.getInt("STCODE");
                        if (stcode == 0) {

                            // On success, STMSG is a nested object, not a message string. Each of
                            // its keys is copied into the bundle key the payment activity reads,
                            // and a missing key throws into the catch, which shows the generic
                            // error toast.
                            JSONObject jMsgObj = obj.getJSONObject("STMSG");

                            Intent intent = new Intent(HomePage.this, EkoPayActivity.class);

                            Bundle bundle = new Bundle();
                            // The environment and product are fixed values; only the remaining
                            // entries come from the server.
                            bundle.putString("environment", "production");
                            bundle.putString("product", "aeps");
                            bundle.putString("secret_key_timestamp", jMsgObj.getString("SKT"));
                            bundle.putString("secret_key", jMsgObj.getString("SK"));
                            bundle.putString("developer_key", jMsgObj.getString("DK"));
                            bundle.putString("initiator_id", jMsgObj.getString("IID"));
                            bundle.putString("callback_url", jMsgObj.getString("ACBU"));
                            bundle.putString("user_code", jMsgObj.getString("UC"));
                            bundle.putString("initiator_logo_url", jMsgObj.getString("ILU"));
                            bundle.putString("partner_name", jMsgObj.getString("SN"));
                            bundle.putString("language", jMsgObj.getString("LNG"));

                            intent.putExtras(bundle);

                            startActivityForResult(intent, aepsRequestCode);

                        } else {
                            // On any non-zero code, STMSG is read as plain text and shown in a
                            // toast.
                            BasePage.toastValidationMessage(HomePage.this, obj.getString("STMSG"), R.drawable.error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.toastValidationMessage(HomePage.this, "Error Occured, Please try again later", R.drawable.error);
                    }

                }
            }

        });

    }

    /**
     * StatusCallback hook. When the response code is "0", it refreshes the home UI and shows the
     * server message in a dialog; otherwise the message appears in an error toast.
     */
    @Override
    public void showStatusMessage() {
        if (SessionData.getResponseCode().equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(SessionData.getResponseMessage());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The UI is refreshed before the dialog is shown, so the dialog's OK only has to
            // dismiss it.
            BasePage.updateHomeUI(this);
            builder.show();
        } else {
            BasePage.toastValidationMessage(HomePage.this, SessionData.getResponseMessage(), R.drawable.error);
        }
    }

    /**
     * Nothing is done on dismissal; the next onResume checks the permissions again.
     */
    @Override
    public void onPermissionDismissed(int requestCode) {

    }

    /**
     * Calls ensurePermissions again only when the number of granted permissions equals the length
     * of the permissions array, which is 4 with location or 3 without. A partial grant does
     * nothing here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        if (permissions.length == grantedPermissions.size()) {
            ensurePermissions(permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> permissionsDenied) {
        showPermissionSettingsDialog();
    }

    /**
     * Back first closes an open navigation drawer. Otherwise it asks whether to exit, and "yes"
     * logs the user out rather than just finishing the activity.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
            builder.setTitle(R.string.app_name);
            builder.setMessage("Do you want to exit?");
            builder.setNegativeButton(android.R.string.no, null);
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The transition is set before logout, so it applies to the screen
                            // change that logout causes.
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                            logout(HomePage.this);
                        }
                    });
            AlertDialog exitAlert = builder.create();
            exitAlert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);

        // Installs the crash handler once per process; the instanceof check stops a recreated
        // activity from installing a fresh handler on top of it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.
                    setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        /**
         * Finds the action bar from the activity
         */

        actionBar = getSupportActionBar();
        // Needs a theme that supplies an action bar. The bar is tinted with the status bar colour,
        // and the title shows the firm name in white.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        String companyName = SessionData.getFirmName();
        balance = SessionData.getBalance();
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + companyName + "</font>"));
        updateBalance(this);

        initNavigationDrawer(this);
        databaseHelper = new DatabaseHelper(this);

        BasePage.registerBroadcastReceiver(this, balanceReceiver, "home_bal_update");
        itemLimit = 36;
        gridView = findViewById(R.id.gridView1);
        rootLayout = findViewById(R.id.rootLayout);
        footerText = (TextView) findViewById(R.id.home_foter);
        // Member levels decide which menu and data are loaded
        try {
            // Levels are parsed only when both strings are non-empty. A non-numeric value keeps
            // AppGlobals' earlier levels, logs the error to Crashlytics and shows a number-format
            // toast.
            if (!SessionData.getMemberLevel().equalsIgnoreCase("") && !SessionData.getRetailerLevel().equalsIgnoreCase("")) {
                AppGlobals.memberLevel = Integer.parseInt(SessionData.getMemberLevel());
                AppGlobals.retailerLevel = Integer.parseInt(SessionData.getRetailerLevel());
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            Crashlytics.logException(nfe);
            Toast.makeText(this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
        }
        // Created before ensurePermissions can run, because the granted path uses it to request a
        // location fix.
        locationHelper = new LocationHelper(this);

        // The array's length is what onPermissionsGranted compares against, and its entries must
        // match the groups requested in ensurePermissions.
        if (SessionData.getLocationRequired() == 1) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

        } else {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        // Only a missing permission starts the chain here. When everything is already granted,
        // onResume starts it while locationLogStatus is 0.
        if (!(BasePage.hasPermissions(this, permissions))) {
            ensurePermissions(permissions);
        }

        try {

            // A member level at or above the retailer level takes the services branch, and
            // otherwise the member list branch; for example, member 3 and retailer 3 loads
            // services.
            if (AppGlobals.memberLevel >= AppGlobals.retailerLevel) {
                // loadServicesOnStart is cleared after the first run, so recreating the home
                // screen skips this setup.
                if (loadServicesOnStart) {
                    prepareHomeData(HomePage.this);
                    // The table is created before it is read, so the query works on first use.
                    databaseHelper.createTable(DatabaseHelper.TABLE_SERVICES);

                    Cursor databaseCursor = databaseHelper.getData(DatabaseHelper.TABLE_SERVICES);

                    // Services are fetched from the server only when the local table is empty or
                    // returns no cursor. The callback does nothing with the list it receives.
                    if (databaseCursor == null || databaseCursor.getCount() <= 0) {
                        ServiceListTask serviceListTask = new ServiceListTask(this, new ServiceListCallback() {

                            @Override
                            public void onServicesLoaded(ArrayList<ServiceInfo> serviceList) {

                            }

                        }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", true);
                        serviceListTask.execute("GetServiceList");
                    }
                    // The cursor is closed whether or not a fetch was started.
                    if (databaseCursor != null) {
                        databaseCursor.close();
                    }

                    buildHomeMenu(this, itemLimit);
                    loadServicesOnStart = Boolean.FALSE;
                }

                // Grid items are built only while AppGlobals.gridItems is null, so later creations
                // reuse the same list.
                if (AppGlobals.gridItems == null) {
                    ServiceMenu.initServiceLists();
                    ServiceMenu.fillGridItems();
                }

            } else {
                if (loadMembersOnStart) {
                    prepareHomeData(HomePage.this);
                    try {
                        MemberListTask memberListTask = new MemberListTask(HomePage.this, new MemberListCallback() {

                            @Override
                            public void onMemberListLoaded(ArrayList<MemberInfo> dmtMemberList) {
                            }

                        }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");
                        memberListTask.execute("GetMemberList");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }

                    buildHomeMenu(this, itemLimit);
                    loadMembersOnStart = Boolean.FALSE;
                }

                if (AppGlobals.gridItems == null) {
                    ServiceMenu.initServiceLists();
                    ServiceMenu.fillGridItems();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        // Empty news hides the footer. Otherwise the selected state and single-line mode let the
        // footer text scroll as a marquee.
        if (BaseActivity.newsText.equals("")) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setSelected(true);
            footerText.setSingleLine(true);
            footerText.setText(BaseActivity.newsText);
        }

        // The adapter is bound to AppGlobals.gridItems, which the branches above fill before this
        // point.
        gridAdapter = new GridAdapter(this, R.layout.gridview_row, AppGlobals.gridItems);
        gridView.setAdapter(gridAdapter);
        try {

            setupNavigationView(this);

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Taps are dispatched by comparing the tile's visible label with string resources, so
        // changing a label resource changes which branch matches. A label that matches nothing
        // does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i;
                RelativeLayout rl = (RelativeLayout) view;
                TextView tv = (TextView) rl.findViewById(R.id.item_text);
                String txtGrid = tv.getText().toString();
                SessionManage session = new SessionManage(HomePage.this);

                // onResume writes "1" when all permissions are held. An empty or "0" status blocks
                // every tile and shows the settings dialog instead.
                if (!(session.getValue(SessionManage.KEY_PERMISSION_STATUS).isEmpty() || session.getValue(SessionManage.KEY_PERMISSION_STATUS).equals("0"))) {

                    if (txtGrid.equals(getResources().getString(R.string.lbl_postpaid))) {
                        i = new Intent(HomePage.this, Postpaid.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.lbl_prepaid))) {
                        i = new Intent(HomePage.this, Prepaid.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.lbl_dth))) {
                        i = new Intent(HomePage.this, DTH.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_reports))) {
                        i = new Intent(HomePage.this, ReportList.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_complaint))) {
                        i = new Intent(HomePage.this, ComplaintRegister.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_mdebit))) {
                        i = new Intent(HomePage.this, memberdebit.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_complaint_status))) {
                        i = new Intent(HomePage.this, ComplaintStatus.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_Registration))) {
                        i = new Intent(HomePage.this, Registration.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_topup))) {
                        i = new Intent(HomePage.this, TopupTransfer.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_voucher))) {
                        i = new Intent(HomePage.this, VoucherEntry.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.trnstatus))) {
                        // Branches that return handle their own navigation and skip the common
                        // startActivity at the end.
                        openTransactionStatus();
                        return;
                    } else if (txtGrid.equals(getResources().getString(R.string.txt_vouchersummary))) {
                        i = new Intent(HomePage.this, VoucherReportsInput.class);
                        // Tells the voucher report screen it was opened from the home screen.
                        i.putExtra("activity_name", "Homepage");

                    } else if (txtGrid.equals(getResources().getString(R.string.offlineservices))) {
                        i = new Intent(HomePage.this, OSerDynamicOpt.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.setting))) {
                        i = new Intent(HomePage.this, settingList.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.addmoney))) {
                        i = new Intent(HomePage.this, EasebuzzWallet.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.aeps))) {
                        launchAeps();
                        return;
                    } else if (txtGrid.equals(getResources().getString(R.string.aeps_settlement))) {
                        // AEPS settlement starts without the slide animation but still finishes
                        // the home screen.
                        i = new Intent(HomePage.this, AEPSSettlement.class);
                        startActivity(i);
                        finish();
                        return;
                    } else if (txtGrid.equals(getResources().getString(R.string.topuprequest))) {
                        i = new Intent(HomePage.this, TopupRequest.class);
                    } else if (txtGrid.equals(SessionData.getChatServiceName())) {
                        i = new Intent(HomePage.this, Chat_main_Activity.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.redeem))) {
                        FragmentManager fm = getFragmentManager();
                        DialogFragment Dialog = new RedeemDialog();
                        Dialog.show(fm, "dialog");
                        return;
                    } else if (txtGrid.equalsIgnoreCase(getResources().getString(R.string.topuprequestlist))) {
                        openTopupRequestList(HomePage.this);
                        return;

                    } else if (txtGrid.equals(getResources().getString(R.string.bus_st)) || txtGrid.equals(getResources().getString(R.string.bus_private))) {
                        // These tiles only show a "Coming Soon" snackbar and do not navigate.
                        Snackbar snackbar = Snackbar.make(rootLayout, "Coming Soon", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        return;
                    } else if (txtGrid.equals(getResources().getString(R.string.dth_activation))) {
                        i = new Intent(HomePage.this, DTHActivation_connection.class);
                    } else if (txtGrid.equals(getResources().getString(R.string.flightbooking)) || txtGrid.equals(getResources().getString(R.string.hotelbooking))) {
                        Snackbar snackbar = Snackbar.make(rootLayout, "Coming Soon", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        return;
                    } else if (txtGrid.equals(getResources().getString(R.string.mtransfer))) {
                        FragmentManager fm = getFragmentManager();
                        DialogFragment Dialog = new MoneyTransferDialog();
                        Dialog.show(fm, "dialog");
                        return;

                    } else if (txtGrid.equals(getResources().getString(R.string.irctc_booking)) || txtGrid.equals(getResources().getString(R.string.movie_booking))) {
                        Snackbar snackbar = Snackbar.make(rootLayout, "Coming Soon", Snackbar.LENGTH_SHORT);
                        snackbar.show();

                        return;

                    } else if (txtGrid.equals(getResources().getString(R.string.ecommerce))) {
                        EcommerceLauncher.open(HomePage.this);

                        return;
                    } else {
                        // An unrecognized label returns without navigating.
                        return;
                    }


                } else {

                    // Same dialog as showPermissionSettingsDialog, built inline for blocked tile
                    // taps.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);

                    builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);

                            startActivityForResult(intent, 100);
                        }
                    });

                    builder.show();
                    return;
                }


                // Shared exit for the branches that only set i: start the screen with a slide
                // animation and finish the home screen.
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
            }
        });

        // Tapping the footer loads the news list and opens the news screen; without a connection,
        // nothing happens.
        footerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (BasePage.isInternetConnected(HomePage.this)) {
                        NewsListTask newsListTask = new NewsListTask(HomePage.this, new NewsCallback() {

                            @Override
                            public void onNewsLoaded(String result) {
                                BasePage.closeProgressDialog();
                                if (SessionData.getResponseCode().equals("0")) {
                                    // Saves the loaded text to BaseActivity.newsText, which
                                    // onCreate shows in the footer the next time the home screen
                                    // is created.
                                    BaseActivity.newsText = result;
                                    Intent intent = new Intent(HomePage.this, NewsTickerActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    finish();
                                } else {
                                    try {
                                        BasePage.toastValidationMessage(HomePage.this, SessionData.getResponseMessage(), R.drawable.error);
                                    } catch (NullPointerException npe) {
                                        npe.printStackTrace();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                        });

                        // The progress dialog is shown before the task runs, and onNewsLoaded
                        // closes it.
                        BasePage.showProgressDialog(HomePage.this);
                        newsListTask.execute("GetNewsList");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(
                (AppGlobals.memberLevel >= AppGlobals.retailerLevel ? R.menu.menu_rt : R.menu.menu_signout),
                menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Menu ids not listed here are ignored, but the method still reports the selection as
        // handled.
        switch (id) {

            case R.id.action_recharge_status:
                showRechargeStatus(this);
                break;

            case R.id.action_signout:
                logout(this);
                break;
        }

        return true;
    }

    @Override
    protected void onPause() {

        // The receiver is unregistered here and registered again in onResume, so broadcasts are
        // only handled while the screen is in the foreground.
        BasePage.unregisterBroadcastReceiver(this, balanceReceiver);
        BasePage.closeProgressDialog();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Passes the results to the manager built by the last ensurePermissions request, which
        // then calls onPermissionsGranted or onPermissionsDenied.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {

        // Re-registers the receiver and stores the permission status that tile taps check. It also
        // restarts the permission, location and upload chain while the log has not yet been
        // uploaded.
        BasePage.closeProgressDialog();
        BasePage.registerBroadcastReceiver(this, balanceReceiver, "home_bal_update");
        if (permissions != null) {

            if (BasePage.hasPermissions(this, permissions)) {
                SessionManage session = new SessionManage(this);
                session.putValue(SessionManage.KEY_PERMISSION_STATUS, "1");
                // locationLogStatus 0 means no upload has succeeded yet. For example, coming back
                // from the settings screen after granting everything runs the chain again.
                if (BasePage.locationLogStatus == 0) {
                    ensurePermissions(permissions);
                }
            } else {
                SessionManage session = new SessionManage(this);
                session.putValue(SessionManage.KEY_PERMISSION_STATUS, "0");
            }
        }
        super.onResume();
    }

}
