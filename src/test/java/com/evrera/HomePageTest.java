/*
 * Exercises HomePage: action bar title and balance, grid taps for retailer and distributor logins,
 * permission gating, location logging, the AEPS launch, commission redeem, the options menu, the
 * drawer and sign-out. Each test logs in through StandInRule against its local web service, builds
 * HomePage with Robolectric, then drives it by taps, broadcasts and direct method calls. Network
 * work finishes on background threads, so its results are awaited by idling the main looper
 * through StandInRule.await. Static state in AppGlobals, BaseActivity and BasePage outlives a
 * single test, so it is reset before each one.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;

import com.norvalia.AppGlobals;
import com.norvalia.AppSession;
import com.norvalia.AppSession.SessionData;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;

import in.co.eko.ekopay.EkoPayActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Login ids of a retailer and of a member above retailer; the tests expect the service to
     * accept them with the passwords used below.
     */
    private static final String RETAILER = "9876543210";
    private static final String DISTRIBUTOR = "9123456780";

    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void freshProcess() {
        // What a new process starts with: the home data is loaded once per login.
        AppGlobals.gridItems = null;
        // Clearing gridItems and raising both load flags makes the next HomePage rebuild its grid
        // and reload its data, rather than reuse what an earlier test left in these statics.
        BaseActivity.loadServicesOnStart = true;
        BaseActivity.loadMembersOnStart = true;
        // Starting from 0 lets the location test await the change to 1 and later check that a
        // refused session leaves it at 0.
        BasePage.locationLogStatus = 0;
    }

    /**
     * Grants four runtime permissions. Without them HomePage requests permissions on start and
     * blocks grid taps, as gridIsBlockedUntilThePermissionsAreGranted shows.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static HomePage start() {
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    private static void tap(HomePage home, int label) {
        GridView grid = home.findViewById(R.id.gridView1);
        // Finds the tile by its label in the grid's list, so the test does not depend on tile
        // order; a missing label fails here instead of clicking position -1.
        int position = AppGlobals.gridItems.indexOf(home.getString(label));
        assertTrue(position >= 0);
        // The item view comes from the adapter because nothing is laid out in the test; the
        // position is also passed as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The next screen started, past the permission and settings requests. */
    private static String started(HomePage home) {
        Intent next;
        // Skips started intents that have no component, such as the implicit permission and
        // settings requests. Returns the class of the first explicit start, or an empty string
        // when nothing was started.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? "" : next.getComponent().getClassName();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    private static androidx.appcompat.app.AlertDialog latestAppCompatDialog() {
        // HomePage's own dialogs are appcompat AlertDialogs, which the android.app AlertDialog
        // shadow does not return, so the latest dialog of any kind is cast instead.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Calls onCreateOptionsMenu on a RoboMenu because no real action bar menu is built in the
     * test; the items it gets depend on the logged-in role.
     */
    private static Menu menu(HomePage home) {
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        return menu;
    }

    private static String text(androidx.appcompat.app.AlertDialog dialog) {
        // The message is read from the android.R.id.message view, because latestMessage's shadow
        // does not cover appcompat dialogs.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void actionBarShowsFirmAndBalanceAndFollowsTheBroadcast() {
        StandInRule.login(RETAILER, "pass123");
        HomePage home = start();
        assertEquals("Sharma Mobile Point", home.getSupportActionBar().getTitle().toString());
        assertEquals("Bal: 25000.00", home.getSupportActionBar().getSubtitle().toString());

        // The new balance goes into SessionData. refreshBalance and the home_bal_update broadcast,
        // which also carries news, then make HomePage redraw both the subtitle and the footer
        // text.
        SessionData.setBalance("24000.00");
        BasePage.refreshBalance(home);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("home_bal_update")
                .putExtra("isNews", true).putExtra("news", "Fresh news"));
        // Delivers the local broadcast, which LocalBroadcastManager hands over through the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bal: 24000.00", home.getSupportActionBar().getSubtitle().toString());
        assertEquals("Fresh news", ((TextView) home.findViewById(R.id.home_foter)).getText().toString());
    }

    @Test
    public void retailerGridOpensItsTargetsAndFillsTheServicesTable() {
        StandInRule.login(RETAILER, "pass123");
        grantPermissions();
        HomePage home = start();
        // A retailer's grid has the prepaid tile but not the member debit tile, which the
        // distributor test below does get.
        assertTrue(AppGlobals.gridItems.contains(home.getString(R.string.lbl_prepaid)));
        assertFalse(AppGlobals.gridItems.contains(home.getString(R.string.txt_mdebit)));

        // Waits until the services table holds the 16 rows the service returns, then checks that
        // service type 14 has two rows and that the first has UBServices set to 1.
        DatabaseHelper db = ScreenLogin.awaitServices(home);
        Cursor electricity = db.getRowsWhere(DatabaseHelper.TABLE_SERVICES, "ServiceType", "14");
        assertEquals(2, electricity.getCount());
        electricity.moveToFirst();
        assertEquals(1, electricity.getInt(electricity.getColumnIndex("UBServices")));
        electricity.close();

        tap(home, R.string.lbl_prepaid);
        assertEquals(Prepaid.class.getName(), started(home));
        // A fresh HomePage is built before each tap, so each check sees only the starts caused by
        // its own tap.
        home = start();
        tap(home, R.string.offlineservices);
        assertEquals(com.norvalia.OSerDynamicOpt.class.getName(), started(home));
        home = start();
        tap(home, R.string.flightbooking);
        // Flight booking starts no explicit screen, so started returns the empty string.
        assertEquals("", started(home));
    }

    @Test
    public void memberAboveRetailerSeesMemberServicesAndTopupRequests() {
        StandInRule.login(DISTRIBUTOR, "dist456");
        grantPermissions();
        HomePage home = start();
        assertTrue(AppGlobals.gridItems.contains(home.getString(R.string.txt_mdebit)));
        // The distributor's grid gets member debit but lacks AEPS, which the retailer's grid has.
        assertFalse(AppGlobals.gridItems.contains(home.getString(R.string.aeps)));

        tap(home, R.string.topuprequestlist);
        // The screen opens only after a server reply, so the start is awaited instead of read at
        // once.
        StandInRule.await(() -> TopupRequestList.class.getName().equals(started(home)));

        // The retailer has no topup requests, so openTopupRequestList, called directly here, ends
        // in an alert instead of a screen.
        StandInRule.login(RETAILER, "pass123");
        HomePage retailer = start();
        retailer.openTopupRequestList(retailer);
        StandInRule.await(() -> latestMessage().equals("No topup request found"));
    }

    @Test
    public void footerTapFetchesTheNewsAndOpensTheTicker() {
        StandInRule.login(RETAILER, "pass123");
        HomePage home = start();
        // Clearing newsText proves that the text checked after the tap was fetched by the tap.
        BaseActivity.newsText = "";
        home.findViewById(R.id.home_foter).performClick();
        StandInRule.await(() -> NewsTickerActivity.class.getName().equals(started(home)));
        assertTrue(BaseActivity.newsText.startsWith("Diwali offer"));
    }

    @Test
    public void gridIsBlockedUntilThePermissionsAreGranted() {
        StandInRule.login(RETAILER, "pass123");
        HomePage home = start();
        // Without grantPermissions, HomePage requests permissions on start, and the recorded
        // request names three of them.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(3, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length);
        tap(home, R.string.lbl_prepaid);
        androidx.appcompat.app.AlertDialog dialog = latestAppCompatDialog();
        assertTrue(text(dialog).startsWith("All Permissions are required"));
        // Confirming the dialog starts the app's system settings page for a result, and no target
        // screen opens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("", started(home));
    }

    @Test
    public void locationLogIsSentWithTheFixAndARefusalLogsOut() {
        StandInRule.login("9988776655", "temp999");
        // This member requires location, so once HomePage has a fix it sends a location log.
        assertEquals(1, SessionData.getLocationRequired());
        grantPermissions();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled with a last known fix, so HomePage can get a location without waiting for
        // updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        start();
        // Advancing the looper clock six seconds lets delayed main-thread work run; the finished
        // log then sets locationLogStatus to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StandInRule.await(() -> BasePage.locationLogStatus == 1);

        BasePage.locationLogStatus = 0;
        StandInRule.login(RETAILER, "pass123");
        // Overwriting the stored SMS password makes the server answer the location log with an
        // invalid session, which leads to the sign-out checked below.
        AppSession.setSmsPwd("0000");
        HomePage home = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && text(latestAppCompatDialog()).equals("Invalid session"));
        // Confirming the alert clears the session and returns to LoginEnquiryTab, leaving
        // locationLogStatus at 0 and the mobile number empty.
        latestAppCompatDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginEnquiryTab.class.getName(), started(home));
        assertEquals(0, BasePage.locationLogStatus);
        assertEquals("", AppSession.getMobileNo());
    }

    @Test
    public void aepsOpensTheKitWithTheServersParameters() {
        StandInRule.login(RETAILER, "pass123");
        grantPermissions();
        HomePage home = start();
        tap(home, R.string.aeps);
        // A one-slot array lets the lambda keep the intent, since a lambda can only capture
        // effectively final locals.
        final Intent[] kit = new Intent[1];
        StandInRule.await(() -> {
            // Polls the intents started for a result until the kit's launch appears; its request
            // code must be 10923.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            if (next != null) {
                kit[0] = next.intent;
                assertEquals(10923, next.requestCode);
            }
            return kit[0] != null;
        });
        assertEquals(EkoPayActivity.class.getName(), kit[0].getComponent().getClassName());
        // The user code and product come from the server's reply; the secret key is only checked
        // for presence.
        assertEquals("20110001", kit[0].getStringExtra("user_code"));
        assertEquals("aeps", kit[0].getStringExtra("product"));
        assertNotNull(kit[0].getStringExtra("secret_key"));

        // With the server stopped, the same tap must end in the generic error alert and leave no
        // progress dialog showing.
        standIn.failNetwork();
        tap(home, R.string.aeps);
        StandInRule.await(() -> latestMessage().equals("Error Occured, Please try again later"));
        assertFalse(StandInRule.progressShowing());
    }

    @Test
    public void redeemMovesCommissionIntoTheBalanceShown() {
        StandInRule.login(RETAILER, "pass123");
        grantPermissions();
        HomePage home = start();
        tap(home, R.string.redeem);
        // RedeemDialog is a framework DialogFragment, so the pending transaction is run before
        // looking it up by its tag.
        home.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((RedeemDialog) home.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) shadowOf(dialog).getView()).setText("100");
        // Redeeming 100 adds it to the wallet, so a balance of 25000.00 shows as 25100.00 once the
        // looper runs the refresh.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && text(latestAppCompatDialog()).equals("Rs 100.00 redeemed to your wallet"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bal: 25100.00", home.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void menuDrawerAndBackShowTheLastRechargeAndSignOut() {
        StandInRule.login(RETAILER, "pass123");
        grantPermissions();
        HomePage home = start();
        // The recharge-status action exists for a retailer and, as the end of this test checks,
        // not for a distributor.
        assertNotNull(menu(home).findItem(R.id.action_recharge_status));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_recharge_status));
        StandInRule.await(() -> latestMessage().startsWith("Last recharge: 9001000003 (Vi) Rs 99.00 Failed"));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Sixty frames of 20 ms advance the clock 1.2 s, and the assertion below requires the
        // drawer to have closed within that time.
        for (int frame = 0; frame < 60; frame++) {
            // Runs the drawer's closing animation frame by frame (nothing draws here).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        assertEquals(MyProfile.class.getName(), started(home));
        // With the drawer closed, back asks whether to exit; confirming signs out to
        // LoginEnquiryTab.
        home.onBackPressed();
        androidx.appcompat.app.AlertDialog exit = latestAppCompatDialog();
        assertEquals("Do you want to exit?", text(exit));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginEnquiryTab.class.getName(), started(home));

        StandInRule.login(RETAILER, "pass123");
        // The drawer_menu broadcast with the logout label also signs out, clearing the mobile
        // number and the grid list.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("drawer_menu")
                .putExtra("menu_name", home.getString(R.string.btn_logout)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppSession.getMobileNo());
        assertEquals(null, AppGlobals.gridItems);

        StandInRule.login(DISTRIBUTOR, "dist456");
        home = start();
        // A distributor's menu has no recharge-status item, and its sign-out action clears
        // SessionData, including the firm name.
        assertEquals(null, menu(home).findItem(R.id.action_recharge_status));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_signout));
        assertEquals(LoginEnquiryTab.class.getName(), started(home));
        assertEquals("", SessionData.getFirmName());
    }
}
