/*
 * Shared base for the logged-in screens, holding their common state in static fields and the
 * helpers they call. initNavigationDrawer must run before setupNavigationView, whose item handler
 * closes drawerLayout. For the home grid, prepareHomeData gives ServiceMenu its inputs and clears
 * AppGlobals.gridItems, and buildHomeMenu then fills it. logout can be reached from the drawer's
 * Logout item or from a "drawer_menu" local broadcast; it sends LOGOUT without waiting for the
 * reply, resets the session and the static flags, and restarts at the login screen in a fresh
 * task.
 */
package com.evrera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.navigation.NavigationView;
import com.norvalia.AppGlobals;
import com.norvalia.AppSession;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.ServiceMenu;
import com.norvalia.XmlRequestBuilder;

/**
 * Base of the logged-in screens.
 */
public class BaseActivity extends BasePage {

    public static final String CLIENT_KEY = "evrera-android";
    public static final String CLIENT_SECRET = "evrera-android-secret";
    public static final String WEBSITE_URL = "https://www.rechargeportal.example/";

    public static boolean isNetworkEnabled;
    public static boolean isSessionValid;
    /**
     * Static so NewsTickerActivity can read it without a reference to this screen; logout resets
     * it to "".
     */
    public static String newsText = "";

    public BaseActivity() {
    }

    public boolean hasExternalStorage() {
        return isExternalStorageAvailable();
    }

    /** The home data is loaded once per login: logout sets these again. */
    public static Boolean loadServicesOnStart = Boolean.TRUE;
    public static Boolean loadMembersOnStart = Boolean.TRUE;

    /**
     * Null until initNavigationDrawer runs; the navigation item handler calls closeDrawer on it,
     * so that method has to be called before any drawer item is tapped.
     */
    protected DrawerLayout drawerLayout;

    /** The wallet an online top-up goes to: 1 regular, 2 DMR. */
    protected int walletType;
    protected String confirmMessage;

    /**
     * Asks which wallet to use (the activity is a WalletChoiceListener): the choice is recorded in
     * walletType (position + 1) before the listener hears it; closing the list without a choice tells it so.
     */
    public void showWalletChoiceDialog(final Activity activity, CharSequence[] items) {
        // The cast throws ClassCastException when the activity does not implement
        // WalletChoiceListener, and no dialog is shown.
        final com.evrera.interfaces.WalletChoiceListener listener = (com.evrera.interfaces.WalletChoiceListener) activity;
        new android.app.AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setItems(items, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Example: tapping the second item (which = 1) stores walletType 2 (DMR)
                        // while the listener receives 1, so a listener can already read walletType
                        // when it is called.
                        walletType = which + 1;
                        listener.onWalletChosen(which);
                    }
                })
                .setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(android.content.DialogInterface dialog) {
                        // Back or a tap outside the list leaves walletType at whatever value it
                        // held before.
                        listener.onDialogDismissed();
                    }
                })
                .show();
    }

    /** Logs out when a screen broadcasts "drawer_menu" with the logout entry's name as "menu_name". */
    private static final BroadcastReceiver DRAWER_MENU_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is compared with the localized Logout label, so any other name, or a
            // missing extra (equals(null) is false), is ignored.
            if (context.getString(R.string.btn_logout).equals(intent.getStringExtra("menu_name"))) {
                logout(context);
            }
        }
    };
    /**
     * Static guard, so the receiver is registered only once per process however many screens call
     * setupNavigationView.
     */
    private static boolean drawerMenuRegistered;

    public void initNavigationDrawer(Activity activity) {
        drawerLayout = activity.findViewById(R.id.drawer_layout);
    }

    /** The drawer's entries: My Profile and Logout. */
    public void setupNavigationView(final Activity activity) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer is closed first so it is not left open behind the screen that
                // follows.
                drawerLayout.closeDrawer(GravityCompat.START);
                if (item.getItemId() == R.id.nav_profile) {
                    activity.startActivity(new Intent(activity, MyProfile.class));
                } else if (item.getItemId() == R.id.nav_logout) {
                    logout(activity);
                }
                // Returns true for every item, including ids that match neither branch, which
                // marks them all as handled.
                return true;
            }
        });
        if (!drawerMenuRegistered) {
            // Registered on the application context so the registration is not tied to the
            // activity passed in.
            LocalBroadcastManager.getInstance(activity.getApplicationContext())
                    .registerReceiver(DRAWER_MENU_RECEIVER, new IntentFilter("drawer_menu"));
            drawerMenuRegistered = true;
        }
    }

    /** Gives the service menu what the session decides: the labels' resources and the chat service. */
    public void prepareHomeData(Activity activity) {
        ServiceMenu.resources = activity.getApplicationContext().getResources();
        ServiceMenu.chatService = SessionData.getChatServiceName();
        // Resets the shared grid list; a GridAdapter built from it while it is null shows no rows,
        // because its constructor turns null into an empty list.
        AppGlobals.gridItems = null;
    }

    /** Builds the grid items, at most itemLimit, for the session's member level. */
    public void buildHomeMenu(Activity activity, int itemLimit) {
        // The limit is set before the two calls that follow, so they see the new value.
        ServiceMenu.itemLimit = itemLimit;
        ServiceMenu.initServiceLists();
        ServiceMenu.fillGridItems();
    }

    /** Tells the web service (LOGOUT), clears the session and goes back to the start screen. */
    public static void logout(Context context) {
        // Fire-and-forget: both listener methods are empty and the local reset below runs right
        // after the request is queued, so logout completes even when the server fails or cannot be
        // reached.
        AndroidNetworking.post(StorageUtils.getBaseUrl() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(buildSoapRequest(XmlRequestBuilder.buildLogoutXml(), "Logout").getBytes())
                .setTag("Logout")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
        AppSession.setMobileNo("");
        AppSession.setSmsPwd("");
        AppSession.setLoginLogId("");
        SessionData.setFirmName("");
        SessionData.setBalance("");
        newsText = "";
        AppGlobals.gridItems = null;
        // Re-arms the load-once flags so that the next login loads the home data again.
        loadServicesOnStart = Boolean.TRUE;
        loadMembersOnStart = Boolean.TRUE;
        locationLogStatus = 0;
        // NEW_TASK is needed because the broadcast path passes the application context rather than
        // an activity; CLEAR_TASK removes the logged-in screens so Back cannot return to them.
        context.startActivity(new Intent(context, LoginEnquiryTab.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
