package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrera.StandInRule;
import com.norvalia.AppSession.SessionData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import android.app.Activity;
import java.util.ArrayList;
import com.prinefen.model.ResponseData;
import android.app.Dialog;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferSendTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty string when no alert dialog has been shown or the dialog has no message, so
     * callers can compare without null checks.
     */
    static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    /** Fills the send form for the recipient and returns the confirm screen that the charge opens, with a GPS fix. */
    private MoneyTransferSendConfirm confirmScreen(MoneyTransferSend send, String recipient, String amount) {
        // EkoSession.sendTo gives the intent that opens the detail screen for the named recipient
        // on the list.
        MoneyTransferSendDetail detail = Robolectric.buildActivity(MoneyTransferSendDetail.class,
                EkoSession.sendTo(send, recipient)).setup().get();
        assertEquals(recipient, text(detail, R.id.rec_name));
        ((EditText) detail.findViewById(R.id.amount)).setText(amount);
        ((EditText) detail.findViewById(R.id.smspin)).setText(EkoSession.SMS_PIN);
        ((RadioButton) detail.findViewById(R.id.radio2)).setChecked(true);
        detail.findViewById(R.id.btnSubmit).performClick();
        Intent[] next = new Intent[1];
        // The charge request is asynchronous. The wait both stores the started intent and tests it
        // in one step.
        StandInRule.await(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(MoneyTransferSendConfirm.class.getName(), next[0].getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        // The permission, the enabled GPS provider and a simulated fix are in place before the
        // confirm screen is built. Without them, the send stops at "Location detail not found", as
        // in the form-check test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        MoneyTransferSendConfirm confirm = Robolectric.buildActivity(MoneyTransferSendConfirm.class, next[0]).setup().get();
        // Delivers the posted location work before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return confirm;
    }

    /** Acknowledges the success dialog and opens the receipt it leads to. */
    private MoneyTransferSendSuccess receipt(MoneyTransferSendConfirm confirm) {
        // The success dialog's positive button finishes the confirm screen and starts the receipt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isFinishing());
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MoneyTransferSendSuccess.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MoneyTransferSendSuccess.class, next).setup().get();
    }

    @Test
    public void sendWithoutOtpShowsReceiptAndRefreshesLimit() {
        EkoSession.login();
        MoneyTransferSend send = EkoSession.openCustomer("9811111111");
        // The remaining limit loaded for this customer before any send.
        assertEquals("22000.00", text(send, ViewIds.valLimit));
        MoneyTransferSendConfirm confirm = confirmScreen(send, "Suresh Kumar", "1000");
        assertEquals("10.00", text(confirm, ViewIds.trn_charge));
        assertEquals("Ramesh Yadav", text(confirm, ViewIds.txt_senname));

        confirm.findViewById(ViewIds.btn_send).performClick();
        StandInRule.await(() -> latestMessage().startsWith("Rs 1000.00 sent to Suresh Kumar by IMPS"));
        MoneyTransferSendSuccess receipt = receipt(confirm);

        // Greedy .* keeps only the text after the last "Transaction id " on the line, which is the
        // id.
        String tid = latestMessage().replaceAll(".*Transaction id ", "");
        assertEquals("Transaction ID: " + tid, text(receipt, R.id.tv_PaySuccessDetail));
        assertFalse(text(receipt, R.id.tv_PaySuccessTime).isEmpty());
        assertEquals("1000", text(receipt, R.id.tv_PaySuccessAmount));
        assertEquals("Suresh Kumar", text(receipt, R.id.tv_PaySuccessName));
        // The profile badge shows the initials of Suresh Kumar.
        assertEquals("SK", text(receipt, R.id.txt_profile));
        assertEquals("23990.00", SessionData.getBalance());
        // the "goBack" broadcast refreshed the limit on the recipient list
        assertEquals("21000.00", text(send, ViewIds.valLimit));

        receipt.findViewById(R.id.btn_PaySuccessHome).performClick();
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void sendAboveTheLimitAsksTheTransactionOtp() {
        EkoSession.login();
        MoneyTransferSend send = EkoSession.openCustomer("9811111111");
        MoneyTransferSendConfirm confirm = confirmScreen(send, "Meena Devi", "6000");
        // The IMPS schedule view shows for this 6000 transfer.
        assertEquals(View.VISIBLE, confirm.findViewById(ViewIds.impsSchedule).getVisibility());

        confirm.findViewById(ViewIds.btn_send).performClick();
        // 6000 gets an OTP step here, whereas 1000 went straight through.
        StandInRule.await(() -> latestMessage().equals("OTP sent to customer mobile 9811111111 to confirm Rs 6000.00"));
        assertEquals(View.VISIBLE, confirm.findViewById(ViewIds.container_otp).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(ViewIds.container1).getVisibility());
        // A back press during the OTP step is refused with a toast, and the screen stays open.
        confirm.onBackPressed();
        assertEquals("Click On Cancel Button", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());

        ((EditText) confirm.findViewById(ViewIds.et_otp)).setText("000000".equals(standIn.server().lastOtp()) ? "111111" : "000000");
        confirm.findViewById(ViewIds.btn_otp_submit).performClick();
        StandInRule.await(() -> latestMessage().equals("Invalid OTP"));

        confirm.findViewById(ViewIds.btn_otp_resend).performClick();
        StandInRule.await(() -> latestMessage().equals("OTP has been resent to 9811111111"));
        ((EditText) confirm.findViewById(ViewIds.et_otp)).setText(standIn.server().lastOtp());
        confirm.findViewById(ViewIds.btn_otp_submit).performClick();
        StandInRule.await(() -> latestMessage().startsWith("Rs 6000.00 sent to Meena Devi by IMPS"));
        MoneyTransferSendSuccess receipt = receipt(confirm);
        assertEquals("6000", text(receipt, R.id.tv_PaySuccessAmount));
        assertEquals("Meena Devi", text(receipt, R.id.tv_PaySuccessName));
        // 22000.00 minus 6000 gives 16000.00.
        assertEquals("16000.00", text(send, ViewIds.valLimit));
    }

    @Test
    public void pendingOtpTransferCanBeCancelled() {
        EkoSession.login();
        MoneyTransferSend send = EkoSession.openCustomer("9811111111");
        // 5500 also leads to an OTP step, which is what makes the pending transfer to cancel.
        MoneyTransferSendConfirm confirm = confirmScreen(send, "Suresh Kumar", "5500");
        confirm.findViewById(ViewIds.btn_send).performClick();
        StandInRule.await(() -> latestMessage().startsWith("OTP sent to customer mobile"));
        confirm.findViewById(ViewIds.btn_trn_cancel).performClick();
        StandInRule.await(() -> latestMessage().matches("Transaction \\d+ cancelled"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void closedRecipientListNoLongerTakesLimitUpdates() {
        EkoSession.login();
        // The customer mobile is static, and the list reads it when it is created.
        com.prinefen.model.CustomerInfo.setMobileNumber("9811111111");
        ActivityController<MoneyTransferSend> controller =
                Robolectric.buildActivity(MoneyTransferSend.class).setup();
        MoneyTransferSend send = controller.get();
        StandInRule.await(() -> text(send, ViewIds.valLimit).equals("22000.00"));
        // Once the list is destroyed, the test expects a later "goBack" broadcast to leave the
        // shown limit unchanged.
        controller.pause().stop().destroy();
        // The value the broadcast would show if the list still handled it.
        com.prinefen.model.CustomerInfo.setRemainingLimit("21000.00");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(send).sendBroadcast(new Intent("goBack"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22000.00", text(send, ViewIds.valLimit));
    }

    @Test
    public void recipientsShowAgainAfterAnEmptyList() {
        EkoSession.login();
        MoneyTransferSend send = EkoSession.openCustomer("9811111111");
        // Copies the loaded rows before the list is emptied, so they can be handed back
        // afterwards.
        ArrayList<ResponseData> rows = new ArrayList<>(
                ResponseData.getRecords());
        // With false, the given rows are shown as passed and no reload is made: none here, and
        // three when the copy is passed back.
        send.refreshRecipients(new ArrayList<>(), false);
        assertEquals(0, EkoPart1Test.count(send));
        send.refreshRecipients(rows, false);
        assertEquals(3, EkoPart1Test.count(send));
    }

    @Test
    public void failedReloadKeepsTheListAndShowsTheMessage() {
        EkoSession.login();
        MoneyTransferSend send = EkoSession.openCustomer("9811111111");
        com.prinefen.model.CustomerInfo.setMobileNumber("9800000009");
        send.refreshRecipients(null, true);
        StandInRule.await(() -> latestMessage().startsWith("Customer 9800000009 is not registered"));
        // The three rows from before the failed reload are still shown.
        assertEquals(3, EkoPart1Test.count(send));
    }

    @Test
    public void emptyChargeReplyClosesTheProgressAndSaysSo() throws Exception {
        EkoSession.login();
        MoneyTransferSend send = EkoSession.openCustomer("9811111111");
        MoneyTransferSendDetail detail = Robolectric.buildActivity(MoneyTransferSendDetail.class,
                EkoSession.sendTo(send, "Suresh Kumar")).setup().get();
        ((EditText) detail.findViewById(R.id.amount)).setText("100");
        ((EditText) detail.findViewById(R.id.smspin)).setText(EkoSession.SMS_PIN);
        // The charge request now gets an empty body.
        standIn.answerEmpty();
        detail.findViewById(R.id.btnSubmit).performClick();
        // Takes the progress dialog right after the click, before the reply, so that it can be
        // checked once the error shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The empty charge reply is reported with leading code 482.
        StandInRule.await(() -> latestMessage().startsWith("482"));
        assertFalse(progress.isShowing());
    }
}
