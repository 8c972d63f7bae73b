/*
 * Robolectric tests of the EasebuzzWallet top-up screen. The submit helper picks a payment mode by
 * its spinner label, enters the amount and presses submit, and the tests then read the latest
 * alert. The main test follows a two-wallet account through the wallet choice, the charge
 * confirmation, the payment kit activity, and the kit's result handed back to the screen. The
 * others cover the empty-amount message, the one-wallet path, and that the progress closes after a
 * network failure or an empty reply.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.easebuzz.payment.kit.PWECouponsActivity;
import com.norvalia.AppSession.SessionData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EasebuzzWalletTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    private static EasebuzzWallet submit(EasebuzzWallet wallet, String mode, String amount) {
        Spinner modes = wallet.findViewById(R.id.sp_mode);
        // Every label is compared, so duplicate labels select the last match, and an absent label
        // leaves the current selection.
        for (int i = 0; i < modes.getCount(); i++) {
            if (modes.getItemAtPosition(i).equals(mode)) {
                modes.setSelection(i);
            }
        }
        ((EditText) wallet.findViewById(R.id.edt_topupamt)).setText(amount);
        wallet.findViewById(R.id.btn_topupsubmit).performClick();
        return wallet;
    }

    @Test
    public void topUpThroughTheUnpaidKitEndsWithTheServersFailure() {
        StandInRule.login("9876543210", "pass123");
        EasebuzzWallet wallet = Robolectric.buildActivity(EasebuzzWallet.class,
                ScreenLogin.tap(ScreenLogin.home(), R.string.addmoney, EasebuzzWallet.class)).setup().get();
        submit(wallet, "Net Banking", "500");

        // This account has two wallets: the list asks which one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StandInRule.await(() -> latestMessage().startsWith("Please confirm"));
        // The 500 entered plus a 5.00 charge is confirmed as 505.00.
        assertEquals("Please confirm Transaction \nAmount : 505.00\nCharge : 5.00", latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive click start the kit before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The kit must be started for a result and must be PWECouponsActivity.
        ShadowActivity.IntentForResult kitStart = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(PWECouponsActivity.class.getName(), kitStart.intent.getComponent().getClassName());
        // The kit is only created, and the result code and intent it set are then passed back to
        // the wallet as its activity result.
        PWECouponsActivity kit = Robolectric.buildActivity(PWECouponsActivity.class, kitStart.intent).create().get();
        shadowOf(wallet).receiveResult(kitStart.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());

        StandInRule.await(() -> latestMessage().startsWith("Payment failed"));
        assertEquals("Payment failed (payment not made: billing stand-in). Rs 500.00 was not added to your wallet.",
                latestMessage());
        // After the failure the amount field still holds 500.
        assertEquals("500", ((EditText) wallet.findViewById(R.id.edt_topupamt)).getText().toString());
        // A fresh login reads the balance again; 25000.00 shows the failed payment added nothing.
        StandInRule.login("9876543210", "pass123");
        assertEquals("25000.00", SessionData.getBalance());
    }

    @Test
    public void formRules() {
        StandInRule.login("9988776655", "temp999");
        EasebuzzWallet wallet = submit(Robolectric.buildActivity(EasebuzzWallet.class).setup().get(), "UPI", "");
        // An empty amount is rejected before any request, with the plsentercrectamnt text.
        assertEquals(wallet.getString(R.string.plsentercrectamnt), latestMessage());

        // A one-wallet account is not asked which wallet: the charge comes at once, for wallet 1.
        submit(Robolectric.buildActivity(EasebuzzWallet.class).setup().get(), "UPI", "100");
        StandInRule.await(() -> latestMessage().startsWith("Please confirm"));
        // With a 0.00 charge, 100 is confirmed as 100.00.
        assertEquals("Please confirm Transaction \nAmount : 100.00\nCharge : 0.00", latestMessage());
    }

    @Test
    public void failedOrEmptyRepliesCloseTheProgress() throws Exception {
        StandInRule.login("9988776655", "temp999");
        EasebuzzWallet wallet = Robolectric.buildActivity(EasebuzzWallet.class).setup().get();
        standIn.failNetwork();
        submit(wallet, "UPI", "100");
        // With the network failing, the first request of the top-up ends in the generic error.
        StandInRule.await(() -> latestMessage().equals(wallet.getString(R.string.error_occured)));
        assertFalse(StandInRule.progressShowing());
        // The next alert may carry the same text, so the wait compares alert objects.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Calling onActivityResult directly with request code 100 and RESULT_CANCELED acts as a
        // cancelled kit. A new alert must follow and the progress must stay closed.
        wallet.onActivityResult(100, Activity.RESULT_CANCELED, null);
        StandInRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        assertFalse(StandInRule.progressShowing());

        // An empty reply shows no message: the progress must close all the same.
        standIn.answerEmpty();
        submit(wallet, "UPI", "100");
        // There is no message to wait for, so the wait is on the progress itself.
        StandInRule.await(() -> !StandInRule.progressShowing());
        wallet.onActivityResult(100, Activity.RESULT_CANCELED, null);
        StandInRule.await(() -> !StandInRule.progressShowing());
    }
}
