/*
 * Robolectric tests of the money-transfer flows against the web service set up by StandInRule,
 * with the retailer logged in before each test. Static helpers drive the UI the way a user would.
 * pickMenu opens a fresh home screen, taps the money-transfer tile and picks one of the seven menu
 * rows. next builds whichever activity the previous screen started, and dialog fetches the dialog
 * of the fragment tagged "dialog". OTPs come from the server's lastOtp. Replies arrive
 * asynchronously, so most steps poll with StandInRule.await, often using message(), which reads
 * the latest showing alert. The other helpers are reused by tests of later parts.
 */
package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import com.evrera.HomePage;
import com.evrera.StandInRule;
import com.norvalia.AppGlobals;
import com.norvalia.AppSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.function.Consumer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** The EKO money transfer, part 1: entry, sender enrol, KYC upload, customer login and recipients. */
@RunWith(RobolectricTestRunner.class)
public class EkoPart1Test {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void login() {
        StandInRule.login("9876543210", "pass123");
    }

    /**
     * Returns "" rather than null when there is no alert, it isn't showing, or it has no message.
     * await conditions and assertEquals can then use it without null checks.
     */
    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence m = dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage();
        return m == null ? "" : m.toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The retailer's home screen, as a new process shows it. */
    static HomePage home() {
        // The grid list is a static that lives across screens. Clearing it means the list pickMenu
        // reads afterwards can only come from this HomePage's setup.
        AppGlobals.gridItems = null;
        // Granting these up front lets HomePage's permission checks succeed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    /** Taps money transfer on the home screen and picks an item of its menu. */
    static HomePage pickMenu(int item) {
        HomePage home = home();
        GridView grid = home.findViewById(com.evrera.R.id.gridView1);
        // The tile is found by its label, so the test keeps working if the grid order changes.
        int position = AppGlobals.gridItems.indexOf(home.getString(com.evrera.R.string.mtransfer));
        // getView builds a fresh tile view; the grid itself is never laid out, so it has no child
        // views to click. The position is also passed as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The click shows the menu as a dialog fragment; idling commits that transaction so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) home.getFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals(7, menu.getAdapter().getCount());
        // Passing a null view is fine here; the menu's listener is expected to use only the
        // position. Rows 0, 1 and 2 lead to registration, KYC and customer login in the tests
        // below.
        menu.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static Dialog dialog(Activity host) {
        // Idles first so a pending show() commits; without it the fragment may not exist yet and
        // the cast would fail on null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) host.getFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        do {
            // Skips started Intents that have no component, so the first explicit activity start
            // is the one checked. Asserts it targets the requested class before building it.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void enterOtp(Dialog otpDialog, String otp) {
        ((EditText) otpDialog.findViewById(ViewIds.otp)).setText(otp);
        otpDialog.findViewById(ViewIds.btnVerify).performClick();
    }

    /**
     * Enrols a new sender, confirms the OTP, and expects the app to move on to MoneyTransferSend
     * with that customer's name.
     */
    @Test
    public void newCustomerIsEnrolledWithOtp() {
        HomePage home = pickMenu(0);
        MoneyTransferRegistration reg = next(home, MoneyTransferRegistration.class);
        // The sender's city, pincode and state are expected to be filled before anything is typed.
        assertEquals("Jaipur 302001 Rajasthan", text(reg, ViewIds.SenderCity) + " " + text(reg, ViewIds.SenderPincode) + " "
                + ((AppSession.StateItem) ((Spinner) reg.findViewById(ViewIds.senderState)).getSelectedItem()).getStateName());
        type(reg, ViewIds.cust_mobno, "9800000001");
        type(reg, ViewIds.cust_name, "Pooja Nair");
        type(reg, ViewIds.SenderAddr1, "3 Lake View");
        type(reg, ViewIds.SenderArea, "Malviya Nagar");
        reg.findViewById(ViewIds.btnSubmit).performClick();
        StandInRule.await(() -> message().startsWith("Customer enrolled"));
        // Confirming the enrolment alert leads to the OTP dialog fetched on the next line.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        enterOtp(dialog(reg), standIn.server().lastOtp());
        // A one-element array lets the lambda store the Intent it found for use after the wait.
        final Intent[] started = new Intent[1];
        StandInRule.await(() -> (started[0] = shadowOf(reg).getNextStartedActivity()) != null);
        assertEquals(MoneyTransferSend.class.getName(), started[0].getComponent().getClassName());
        // The registration screen finishes itself once it starts the send screen.
        assertTrue(reg.isFinishing());
        MoneyTransferSend send = Robolectric.buildActivity(MoneyTransferSend.class, started[0]).setup().get();
        // The name arrives with a later reply, so it is awaited rather than asserted directly.
        StandInRule.await(() -> ((TextView) send.findViewById(ViewIds.cust_name)).getText().toString().equals("Pooja Nair"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the image view opens a chooser alert, and item 1 is the second choice. Three bytes
     * are registered under the URI, so the app can open the "image". The started picker Intent
     * then gets RESULT_OK with that URI, as a gallery would return it. Each image gets its own
     * name, so the URIs stay distinct.
     */
    static void pickImage(Activity activity, int view, String name) {
        activity.findViewById(view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri uri = Uri.parse("content://media/external/images/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
    }

    @Test
    public void kycDocumentsAreUploaded() {
        HomePage home = pickMenu(1);
        MoneyTransferAddKYCDetail kyc = next(home, MoneyTransferAddKYCDetail.class);
        Spinner proofs = kyc.findViewById(ViewIds.spinner_proof);
        // The proof-type spinner fills from a reply; five entries show the list has loaded.
        StandInRule.await(() -> proofs.getAdapter() != null && proofs.getAdapter().getCount() == 5);
        type(kyc, ViewIds.edit_mobno, "9811111111");
        type(kyc, ViewIds.edit_proofvalue, "123456789012");
        pickImage(kyc, ViewIds.proof_1, "1");
        pickImage(kyc, ViewIds.cust_photo, "2");
        ((CheckBox) kyc.findViewById(ViewIds.mtransferConfirm)).setChecked(true);
        kyc.findViewById(ViewIds.btn_Submit).performClick();
        StandInRule.await(() -> message().equals("KYC documents uploaded successfully. Approval is pending."));
        // A cleared mobile field shows the form was reset after the upload succeeded.
        assertEquals("", text(kyc, ViewIds.edit_mobno));
    }

    /** Asks the customer's mobile through the menu and waits for the recipient list of the customer login. */
    static MoneyTransferSend openSend(String mobile, int recipients) {
        HomePage home = pickMenu(2);
        // Menu row 2 shows a dialog asking for the customer's mobile, whose submit starts
        // MoneyTransferSend.
        Dialog ask = dialog(home);
        ((EditText) ask.findViewById(R.id.m_mobileno)).setText(mobile);
        ask.findViewById(R.id.btn_submit).performClick();
        MoneyTransferSend send = next(home, MoneyTransferSend.class);
        // Waits for the exact count, so a partly loaded list doesn't pass.
        StandInRule.await(() -> count(send) == recipients);
        return send;
    }

    static int count(MoneyTransferSend send) {
        ListView list = send.findViewById(ViewIds.list_recepients);
        // A hidden list counts as empty, so waiting for a count also requires the list to be
        // visible.
        return list.getAdapter() == null || list.getVisibility() != android.view.View.VISIBLE ? 0 : list.getAdapter().getCount();
    }

    static android.view.View row(MoneyTransferSend send, int position) {
        ListView list = send.findViewById(ViewIds.list_recepients);
        // Builds a fresh row view from the adapter, so clicks on its children run the listeners
        // the adapter set on them.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void customerLoginListsRecipients() {
        MoneyTransferSend send = openSend("9811111111", 3);
        assertEquals("Ramesh Yadav", text(send, ViewIds.cust_name));
        // The limit is expected as text with two decimals.
        assertEquals("22000.00", text(send, ViewIds.valLimit));
        assertEquals("Non-KYC", text(send, ViewIds.valStatus));
        assertEquals("Suresh Kumar", ((TextView) row(send, 0).findViewById(ViewIds.recepient_name)).getText().toString());
    }

    /** Fills the add-recipient form of the given bank (its position in the list) and submits it. */
    static MoneyTransferAddRecepient addRecipient(MoneyTransferSend send, int bank, String acno, boolean hvt) {
        send.findViewById(ViewIds.add_recepient).performClick();
        MoneyTransferAddRecepient add = next(send, MoneyTransferAddRecepient.class);
        AutoCompleteTextView banks = add.findViewById(ViewIds.autoCompleteBank);
        // Four banks show the bank list has loaded.
        StandInRule.await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4);
        // The false argument sets the text without filtering, so no dropdown opens. Setting text
        // doesn't select an item, so the click listener is called directly with the bank's
        // position.
        banks.setText(banks.getAdapter().getItem(bank).toString(), false);
        banks.getOnItemClickListener().onItemClick(null, null, bank, bank);
        type(add, ViewIds.acno, acno);
        // The verify button looks up the account holder; a filled rec_name shows that reply has
        // arrived.
        add.findViewById(ViewIds.btnVerify).performClick();
        StandInRule.await(() -> !text(add, ViewIds.rec_name).isEmpty());
        type(add, ViewIds.rec_mobno, "9877777777");
        ((CheckBox) add.findViewById(ViewIds.chkbx_hvt)).setChecked(hvt);
        add.findViewById(ViewIds.btnSubmit).performClick();
        StandInRule.await(() -> message().equals("Recipient Add Successfully"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the activity finish after the alert's OK is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    @Test
    public void recipientIsAddedWithoutOtp() {
        MoneyTransferSend send = openSend("9811111111", 3);
        MoneyTransferAddRecepient add = addRecipient(send, 0, "30155566677", false);
        assertEquals("Lakshmi Iyer", text(add, ViewIds.rec_name));
        assertTrue(add.isFinishing());
        // Result code 100 is what MoneyTransferSend is expected to act on by reloading its list,
        // which grows from 3 to 4.
        assertEquals(100, shadowOf(add).getResultCode());
        // The add screen's own Intent stands as the started request when its result is handed
        // back.
        shadowOf(send).receiveResult(add.getIntent(), 100, null);
        StandInRule.await(() -> count(send) == 4);
    }

    @Test
    public void highValueRecipientIsAddedWithOtp() {
        // Customer 9822222222 starts with one recipient, so two rows after the add show it was
        // added.
        MoneyTransferSend send = openSend("9822222222", 1);
        MoneyTransferAddRecepient add = addRecipient(send, 0, "30198765432", true);
        enterOtp(dialog(add), standIn.server().lastOtp());
        StandInRule.await(add::isFinishing);
        shadowOf(send).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(send));
        android.view.View first = row(send, 0);
        assertEquals("Suresh Kumar", ((TextView) first.findViewById(ViewIds.recepient_name)).getText().toString());
        // A GONE verify button on the first row is checked after the add.
        assertEquals(android.view.View.GONE, first.findViewById(ViewIds.btnVerify2).getVisibility());
    }

    @Test
    public void recipientIsDeletedWithOtp() {
        MoneyTransferSend send = openSend("9811111111", 3);
        // Deleting the first row asks for an OTP in a dialog tagged "dialog".
        row(send, 0).findViewById(ViewIds.cancel_recepient).performClick();
        StandInRule.await(() -> send.getFragmentManager().findFragmentByTag("dialog") != null);
        enterOtp(dialog(send), standIn.server().lastOtp());
        StandInRule.await(() -> count(send) == 2);
        // Meena Devi moving to the first row shows the first recipient was removed.
        assertEquals("Meena Devi", ((TextView) row(send, 0).findViewById(ViewIds.recepient_name)).getText().toString());
    }

    /**
     * Each form's checks run in a fixed order. An empty mobile is reported before the name, the
     * confirm tick before the customer photo, and a nine-digit mobile fails the 10-digit check.
     */
    @Test
    public void formsRefuseIncompleteInput() {
        MoneyTransferRegistration reg = Robolectric.buildActivity(MoneyTransferRegistration.class).setup().get();
        type(reg, ViewIds.cust_mobno, "");
        reg.findViewById(ViewIds.btnSubmit).performClick();
        assertEquals("Please Enter Mobile No", message());
        type(reg, ViewIds.cust_mobno, "9800000002");
        reg.findViewById(ViewIds.btnSubmit).performClick();
        assertEquals("Please Enter Name", message());

        HomePage home = pickMenu(2);
        Dialog ask = dialog(home);
        ((EditText) ask.findViewById(R.id.m_mobileno)).setText("981111111");
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("Mobile No must be 10 digits", message());

        // The "from" extra set to "MTH" opens the KYC screen as the money-transfer home does.
        Intent mth = new Intent().putExtra("from", "MTH");
        MoneyTransferAddKYCDetail kyc = Robolectric.buildActivity(MoneyTransferAddKYCDetail.class, mth).setup().get();
        Spinner proofs = kyc.findViewById(ViewIds.spinner_proof);
        StandInRule.await(() -> proofs.getAdapter() != null);
        type(kyc, ViewIds.edit_mobno, "9811111111");
        kyc.findViewById(ViewIds.btn_Submit).performClick();
        assertEquals("Please Tick Confirm Verified", message());
        ((CheckBox) kyc.findViewById(ViewIds.mtransferConfirm)).setChecked(true);
        type(kyc, ViewIds.edit_proofvalue, "123456789012");
        pickImage(kyc, ViewIds.proof_1, "3");
        kyc.findViewById(ViewIds.btn_Submit).performClick();
        assertEquals("Please Select Customer Photo", message());

        MoneyTransferAddRecepient add = Robolectric.buildActivity(MoneyTransferAddRecepient.class).setup().get();
        add.findViewById(ViewIds.btnSubmit).performClick();
        assertEquals("Please Select Bank", message());
    }

    @Test
    public void emptyRepliesCloseTheProgressDialogAndShowTheError() throws Exception {
        MoneyTransferSend send = openSend("9811111111", 3);
        send.findViewById(ViewIds.add_recepient).performClick();
        MoneyTransferAddRecepient add = next(send, MoneyTransferAddRecepient.class);
        AutoCompleteTextView banks = add.findViewById(ViewIds.autoCompleteBank);
        StandInRule.await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4);
        banks.setText(banks.getAdapter().getItem(0).toString(), false);
        // The bank is picked before answerEmpty, so the bank list still loads normally.
        banks.getOnItemClickListener().onItemClick(null, null, 0, 0);
        type(add, ViewIds.acno, "30155566677");
        standIn.answerEmpty();
        Consumer<String> failed = code -> {
            StandInRule.await(() -> message().equals(code + "  Error occurred, please try again later"));
            assertFalse(StandInRule.progressShowing());
        };
        add.findViewById(ViewIds.btnVerify).performClick();
        // The codes are 711 for account verify, 801 for recipient delete, 901 for bank update, and
        // 211 for the customer load of a new send screen.
        failed.accept("711");
        row(send, 0).findViewById(ViewIds.cancel_recepient).performClick();
        failed.accept("801");
        add.findViewById(ViewIds.updateBank).performClick();
        failed.accept("901");
        Robolectric.buildActivity(MoneyTransferSend.class).setup();
        failed.accept("211");
    }

    @Test
    public void kycScreenLeftWithoutResultKeepsRegistrationOpen() {
        MoneyTransferRegistration reg = Robolectric.buildActivity(MoneyTransferRegistration.class).setup().get();
        reg.findViewById(ViewIds.btn_kyc).performClick();
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled KYC result leaves kycStatus at 0 and the registration open.
        assertEquals(0, reg.kycStatus);
        assertTrue(!reg.isFinishing());
    }

    @Test
    public void senderOtpDialogKeepsItsReferenceWhenRecreated() {
        ActivityController<MoneyTransferRegistration> controller =
                Robolectric.buildActivity(MoneyTransferRegistration.class).setup();
        new SenderOtpDialog("REF7").show(controller.get().getFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // dialog as a new instance. The reference given to the constructor must therefore be
        // carried through recreation.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("REF7", ((SenderOtpDialog) controller.get().getFragmentManager().findFragmentByTag("dialog")).otpReference);
    }

    @Test
    public void senderOtpAnswerAfterCancelShowsNoError() {
        MoneyTransferRegistration reg = Robolectric.buildActivity(MoneyTransferRegistration.class).setup().get();
        type(reg, ViewIds.cust_mobno, "9800000003");
        type(reg, ViewIds.cust_name, "Kiran Rao");
        reg.findViewById(ViewIds.btnSubmit).performClick();
        StandInRule.await(() -> message().startsWith("Customer enrolled"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog otp = dialog(reg);
        ((EditText) otp.findViewById(ViewIds.otp)).setText(standIn.server().lastOtp());
        otp.findViewById(ViewIds.btnVerify).performClick();
        // The latest dialog right after verify is taken as the progress dialog of the pending
        // request.
        Dialog progress = ShadowDialog.getLatestDialog();
        otp.findViewById(ViewIds.btnCancel).performClick();
        // Cancel comes before the reply; once the progress dialog closes, no alert must be
        // showing.
        StandInRule.await(() -> !progress.isShowing());
        assertEquals("", message());
    }

    @Test
    public void recipientOtpCancelledOnTheAddScreenReturnsToTheList() {
        MoneyTransferAddRecepient add = Robolectric.buildActivity(MoneyTransferAddRecepient.class).setup().get();
        OtpDialogFragment otp = new OtpDialogFragment();
        Bundle args = new Bundle();
        // The "rec_add" origin makes a cancel on this screen finish it with result 100, which
        // returns to the recipient list.
        args.putString("origin", "rec_add");
        otp.setArguments(args);
        otp.show(add.getFragmentManager(), "dialog");
        dialog(add).findViewById(ViewIds.btnCancel).performClick();
        assertTrue(add.isFinishing());
        assertEquals(100, shadowOf(add).getResultCode());
    }
}
