package com.solritra.ntdmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrera.StandInRule;
import com.norvalia.AppSession;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.RequestCodes;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** NTDMTSend's jobs against the in-process stand-in, logged in as retailer 9876543210 (SMS PIN 4321). */
@RunWith(RobolectricTestRunner.class)
public class NTDMTSendTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private NTDMTSend screen;

    @Before
    public void logIn() {
        StandInRule.login("9876543210", "pass123");
        StorageUtils.setAppName("Evrera");
        StorageUtils.setAppIcon(com.evrera.R.drawable.icon); // as LoginActivity does at start
        // Built only after the login and the app name and icon are set, and each test works on
        // this instance.
        screen = Robolectric.buildActivity(NTDMTSend.class).setup().get();
    }

    /**
     * Depth-first walk that adds a view's own text when it is a TextView (buttons included, since
     * Button extends TextView), then descends into each child.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the latest message dialog (title, message, buttons). */
    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog gives an empty list, so a closed message no longer matches.
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void awaitDialog(String text) {
        StandInRule.await(() -> dialogTexts().contains(text));
    }

    /** Clicks the latest message dialog's button with that text. */
    private static void clickDialogButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given string, ignoring case, and
        // the first match is clicked. With no match, get(0) throws.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private void lookUp(String mobile) {
        screen.senderMobileEdit.setText(mobile);
        // Writes straight into the screen's sender field and clicks its submit button.
        screen.submitButton.performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recycler_view_recycler_view);
    }

    private View row(int position, int id) {
        // The row is bound only after the adapter holds the position and the list has scrolled to
        // it. Without the scroll, an off-screen row never gets a view holder.
        StandInRule.await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() > position);
        list().scrollToPosition(position);
        StandInRule.await(() -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void knownSenderShowsNameLimitAndBeneficiaries() {
        lookUp("9700000001");
        StandInRule.await(() -> text(R.id.sender_name).equals("Mohan Lal"));
        assertEquals("20000.00", text(R.id.sender_limit));
        // A successful lookup hides the mobile input.
        assertEquals(View.GONE, screen.findViewById(R.id.senderInputLayout).getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        assertTrue(((TextView) row(0, R.id.beneficiary_name)).getText().toString().startsWith("Deepak Mehta"));
    }

    @Test
    public void newSenderIsRegisteredWithOtpAndLookedUp() {
        lookUp("9700000055");
        // An unknown number shows this dialog, and its OK button opens the registration form.
        awaitDialog("Sender 9700000055 is not registered. Please register the sender.");
        clickDialogButton("OK");
        View form = screen.senderMobileInput.getRootView();
        assertEquals("9700000055", screen.senderMobileInput.getText().toString());
        // The form opens with the mobile copied over and with city, pincode and state already set
        // to Jaipur, 302001 and Rajasthan.
        assertEquals("Jaipur 302001 Rajasthan", screen.senderCityInput.getText() + " " + screen.senderPincodeInput.getText() + " "
                + ((AppSession.StateItem) ((Spinner) form.findViewById(R.id.senderState)).getSelectedItem()).getName());
        screen.senderFirstNameInput.setText("Asha");
        screen.senderLastNameInput.setText("Rao");
        screen.senderAddress1Input.setText("1 Park Street");
        screen.senderAddress2Input.setText("Near Bus Stand");
        form.findViewById(R.id.bottomDialog_register).performClick();

        StandInRule.await(() -> screen.otpView.isShown());
        ((EditText) screen.otpView.findViewById(R.id.benOTP)).setText(standIn.server().lastOtp());
        screen.otpView.findViewById(R.id.bottomDialog_submit).performClick();
        StandInRule.await(() -> text(R.id.sender_name).equals("Asha Rao"));
        // The new sender gets a 25000.00 limit, and the no-records text shows because there are no
        // beneficiaries yet.
        assertEquals("25000.00", text(R.id.sender_limit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nofound).getVisibility());

        addBeneficiary(); // the first one: the list comes back in place of the no-records text
        StandInRule.await(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.nofound).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipe_refresh_layout_recycler_view).getVisibility());
    }

    /** Adds Kiran Patel (HDFC Bank) through NTDAddRecipient and hands its result back, as the menu's add item does. */
    private void addBeneficiary() {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_beneficiary));
        // The add item starts NTDAddRecipient for a result with the ADD_RECIPIENT request code.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RequestCodes.ADD_RECIPIENT, started.requestCode);

        ActivityController<NTDAddRecipient> controller = Robolectric.buildActivity(NTDAddRecipient.class, started.intent).setup();
        NTDAddRecipient add = controller.get();
        Spinner banks = add.findViewById(R.id.ntd_bank);
        // Waits for the bank list to load its four entries before position 1 is picked.
        StandInRule.await(() -> banks.getCount() == 4);
        ((EditText) add.findViewById(R.id.rec_name)).setText("Kiran Patel");
        ((EditText) add.findViewById(R.id.rec_mobno)).setText("9722222222");
        ((EditText) add.findViewById(R.id.acno)).setText("50100987654321");
        banks.setSelection(1);
        add.findViewById(R.id.btnSubmit).performClick();
        StandInRule.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Delivers the OK result with no data back to the screen, which is then expected to show
        // the new beneficiary.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void addedBeneficiaryShowsAfterTheLookUp() {
        lookUp("9700000001");
        StandInRule.await(() -> list().getAdapter() != null);
        addBeneficiary();
        // Two existing beneficiaries plus the new one, which shows at index 2.
        StandInRule.await(() -> list().getAdapter().getItemCount() == 3);
        assertEquals("HDFC Bank - 50100987654321 (HDFC0000001)", ((TextView) row(2, R.id.beneficiary_account)).getText().toString());
    }

    @Test
    public void beneficiaryIsDeletedWithOtp() {
        lookUp("9700000001");
        // Deleting the first row, Deepak Mehta, asks for an OTP.
        row(0, R.id.beneficiary_delete).performClick();
        StandInRule.await(() -> screen.otpView.isShown());
        EditText otp = screen.otpView.findViewById(R.id.benOTP);
        // The OTP box arrives already filled with the issued code, so the test submits without
        // typing.
        assertEquals(standIn.server().lastOtp(), otp.getText().toString());
        screen.otpView.findViewById(R.id.bottomDialog_submit).performClick();
        awaitDialog("Beneficiary Deleted Successfully");
        assertEquals(1, list().getAdapter().getItemCount());
        // Only Pooja Nair remains.
        assertTrue(((TextView) row(0, R.id.beneficiary_name)).getText().toString().startsWith("Pooja Nair"));
    }

    @Test
    public void sendWithTheChargeConfirmedDebitsBalanceAndLimit() {
        lookUp("9700000001");
        // Balance before the send, so the debit can be checked afterwards.
        double balance = Double.parseDouble(SessionData.getBalance());
        row(0, R.id.beneficiary_send).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        assertEquals("Deepak Mehta - 9711111111", ((TextView) send.findViewById(R.id.summary_recepient_name)).getText().toString());
        ((EditText) send.findViewById(R.id.send_amount)).setText("1000");
        ((EditText) send.findViewById(R.id.smsPin)).setText("4321");
        send.findViewById(R.id.bottomDialog_send).performClick();
        // Sending first shows a confirmation with the recipient details and the 10.00 charge, and
        // nothing is sent until Yes is pressed.
        awaitDialog("Recpient Name : Deepak Mehta\nBank Name : State Bank of India\nA/c no : 30011122233"
                + "\nMobile No : 9711111111\nAmount : 1000\nTrnMode : IMPS\nCharge : 10.00");
        clickDialogButton("Yes");
        // 20000.00 minus the 1000 sent gives 19000.00.
        StandInRule.await(() -> text(R.id.sender_limit).equals("19000.00"));
        assertFalse(send.isShowing());
        // The balance falls by the 1000 amount plus the 10.00 charge, 1010 in all. Locale.ROOT
        // keeps a point as the decimal separator.
        assertEquals(String.format(Locale.ROOT, "%.2f", balance - 1010), SessionData.getBalance());
    }

    @Test
    public void sendDialogChecksAmountPinModesAndLocation() {
        lookUp("9700000002");
        row(0, R.id.beneficiary_send).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        // This sender's beneficiary offers only IMPS: NEFT is hidden and IMPS is preselected.
        assertEquals(View.GONE, send.findViewById(R.id.radioNEFT).getVisibility());
        assertTrue(((RadioButton) send.findViewById(R.id.radioIMPS)).isChecked());

        send.findViewById(R.id.bottomDialog_send).performClick();
        // The amount and PIN checks run at once on click, so no wait is needed before reading the
        // dialog.
        assertTrue(dialogTexts().contains("Kindly Enter Amount"));
        ((EditText) send.findViewById(R.id.send_amount)).setText("500");
        ((EditText) send.findViewById(R.id.smsPin)).setText("1111");
        send.findViewById(R.id.bottomDialog_send).performClick();
        assertTrue(dialogTexts().contains("Kindly Check SMS Pin"));

        ((EditText) send.findViewById(R.id.smsPin)).setText("4321");
        send.findViewById(R.id.bottomDialog_send).performClick();
        StandInRule.await(() -> dialogTexts().contains("Yes"));
        clickDialogButton("Yes");
        // With no permission or fix in this test, pressing Yes stops at the location check, and
        // the send dialog stays open.
        assertTrue(dialogTexts().contains("Location detail not found"));
        assertTrue(send.isShowing());
    }

    @Test
    public void senderNeedingLocationSendsWithTheFix() {
        // This time the permission is granted, GPS is enabled and a last known location is set
        // before the lookup.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        fix.setAccuracy(12f);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        lookUp("9700000002");
        row(0, R.id.beneficiary_send).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.send_amount)).setText("500");
        ((EditText) send.findViewById(R.id.smsPin)).setText("4321");
        send.findViewById(R.id.bottomDialog_send).performClick();
        StandInRule.await(() -> dialogTexts().contains("Yes"));
        clickDialogButton("Yes");
        // 25000.00 minus the 500 sent gives 24500.00.
        StandInRule.await(() -> text(R.id.sender_limit).equals("24500.00"));
    }
}
