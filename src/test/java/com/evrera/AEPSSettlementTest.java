/*
 * Robolectric tests that drive the AEPSSettlement screen end to end through StandInRule. Each test
 * logs in, opens the screen and waits for the three-item bank spinner before acting. Helpers fill
 * the amount and press submit, read the latest alert message, collect every text of a dialog's
 * view tree, and find a button by its label so the custom confirmation can be answered. The tests
 * cover the wallet and bank flows with their balances, the validation messages in order, and that
 * the progress is closed after network failures.
 */
package com.evrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AppSession.SessionData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AEPSSettlementTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private AEPSSettlement screen;

    /** Opens the screen as the retailer (from the home grid when given) and waits for its banks. */
    private void open(HomePage home) {
        // With a home page, the screen starts from the intent ScreenLogin.tap returns for the
        // settlement tile; otherwise it starts from a bare intent.
        screen = (home == null ? Robolectric.buildActivity(AEPSSettlement.class)
                : Robolectric.buildActivity(AEPSSettlement.class, ScreenLogin.tap(home, R.string.aeps_settlement, AEPSSettlement.class)))
                .setup().get();
        Spinner banks = screen.findViewById(R.id.bankOption);
        // The bank test selects index 1 and the rule test index 2, so three entries must be
        // present first.
        StandInRule.await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
    }

    private String field(int id) {
        // The cast needs a TextView or a subclass such as EditText behind the id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String submit(String amount) {
        ((EditText) screen.findViewById(R.id.samount)).setText(amount);
        screen.findViewById(R.id.buttonSubmit).performClick();
        // The returned text matters only when the form rejects the amount at once; the flows that
        // pass validation ignore it and wait for the confirmation.
        return latestMessage();
    }

    private static String latestMessage() {
        // Returns "" when no alert exists or it has no message, so comparisons never meet null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    /** All texts of the view tree, one a line. */
    private static String texts(View view) {
        // Any TextView, including a Button or an EditText, ends the recursion with its own text.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited depth first, so texts come out in layout order.
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static Button button(View view, String text) {
        // The search is depth first and the first exact label match wins. It returns null when no
        // button matches, so the caller's performClick then fails with NullPointerException.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the confirmation summary, checks it and answers Yes; returns the server's closing message. */
    private String confirm(String summaryPart) {
        // A "Transfer Amount" line marks the confirmation summary among the dialogs shown.
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Transfer Amount"));
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(texts(summary.getWindow().getDecorView()).contains(summaryPart));
        button(summary.getWindow().getDecorView(), "Yes").performClick();
        // The closing alert is recognised by its "Settlement of" prefix.
        StandInRule.await(() -> latestMessage().startsWith("Settlement of"));
        return latestMessage();
    }

    @Test
    public void settlementByWalletAndByBankMovesTheAmount() {
        StandInRule.login("9876543210", "pass123");
        open(ScreenLogin.home());
        // The retailer starts with 25000.00 available.
        assertEquals("25000.00", field(R.id.avamount));
        submit("1000");
        assertEquals("Settlement of Rs 1000.00 to your DMR wallet successful",
                confirm("Type : Wallet\nAmount : 1000.0\nDisc(%) : 0.00\nDisc(Rs) : 0.00\nTransfer Amount : 1000.00"));
        // 25000.00 minus 1000 leaves 24000.00 on the screen. The session balance is awaited rather
        // than asserted at once.
        assertEquals("24000.00", field(R.id.avamount));
        StandInRule.await(() -> SessionData.getBalance().equals("24000.00"));

        // Picking bank mode shows bankLayout. Selecting bank index 1 then fills the account field,
        // which is read after the main looper idles.
        screen.findViewById(R.id.rd_bank).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bankLayout).getVisibility());
        ((Spinner) screen.findViewById(R.id.bankOption)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30012345678", field(R.id.acno));
        submit("2000");
        // A bank settlement of 2000 transfers 1995.00, yet the available amount drops by the full
        // 2000, from 24000.00 to 22000.00.
        assertEquals("Settlement of Rs 1995.00 to State Bank of India a/c 30012345678 successful",
                confirm("Transfer Amount : 1995.00\nBank Name : State Bank of India\nAccount No : 30012345678"));
        assertEquals("22000.00", field(R.id.avamount));
        // After a settlement the form is back in wallet mode.
        assertTrue(((RadioButton) screen.findViewById(R.id.rd_wallet)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.bankLayout).getVisibility());
        StandInRule.await(() -> SessionData.getBalance().equals("22000.00"));
    }

    @Test
    public void formRules() {
        StandInRule.login("9876543210", "pass123");
        open(null);
        // The checks run in order: an empty amount, then 0.5, then 25000.01, which is one paisa
        // above the 25000.00 available.
        assertEquals("Please Enter Settlement Amount", submit(""));
        assertEquals("Please Enter Valid Settlement Amount", submit("0.5"));
        assertEquals("Insufficient Available Amount for Settlement", submit("25000.01"));

        screen.findViewById(R.id.rd_bank).performClick();
        // In bank mode with no bank chosen, even a valid amount of 100 is refused.
        assertEquals("Please Select Bank", submit("100"));
        ((Spinner) screen.findViewById(R.id.bankOption)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // After bank index 2 is chosen the account field is disabled; the test still empties it by
        // setText, and submit rejects the empty account.
        assertFalse(screen.findViewById(R.id.acno).isEnabled());
        ((EditText) screen.findViewById(R.id.acno)).setText("");
        assertEquals("Please Enter Account No", submit("100"));
    }

    @Test
    public void failedRequestsCloseTheProgress() {
        StandInRule.login("9876543210", "pass123");
        open(null);
        submit("1000");
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Transfer Amount"));
        // The failure is armed once the confirmation is up, so only requests made after it fail.
        standIn.failNetwork();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        StandInRule.await(() -> latestMessage().equals(screen.getString(R.string.error_occured)));
        // The error alert alone is not enough: the progress must be closed as well.
        assertFalse(StandInRule.progressShowing());

        // The second failure shows the same text as the first, so the wait compares alert objects
        // to see a new one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        submit("1000");
        StandInRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        assertEquals(screen.getString(R.string.error_occured), latestMessage());
        assertFalse(StandInRule.progressShowing());
    }
}
