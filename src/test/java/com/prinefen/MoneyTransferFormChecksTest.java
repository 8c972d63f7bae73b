/*
 * Drives the send-detail, send-confirm, refund and report screens under Robolectric with missing
 * or bad input, and checks the message each one shows. Each check runs an action, drains the main
 * looper, then reads the latest alert dialog's message through
 * MoneyTransferSendTest.latestMessage. The send-detail screen takes its recipient from the static
 * ResponseData records and compares the PIN with the one in AppSession, so both are set before
 * that activity is built. Within each form the steps are ordered so that each input fixes the last
 * fault, which makes the next rule the one that fires.
 */
package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvalia.AppSession;
import com.prinefen.model.ResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import android.app.Activity;

/** The send, refund and report forms' own checks, made before anything goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferFormChecksTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs the action, then idles the main looper so that dialogs posted by the action exist
     * before the message is read. Gives an empty string if no alert dialog has been shown.
     */
    private static String messageAfter(Runnable action) {
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return MoneyTransferSendTest.latestMessage();
    }

    @Test
    public void formsRefuseIncompleteInput() {
        // The session PIN is 4321, so the 1111 typed later is a wrong PIN.
        AppSession.setSmsPwd("4321");
        ResponseData recipient = new ResponseData();
        recipient.setRecipientName("Suresh Kumar");
        recipient.setRecipientMobile("9833333333");
        ArrayList<ResponseData> records = new ArrayList<>();
        records.add(recipient);
        // The records list is static, and the detail screen built next reads its recipient from
        // it.
        ResponseData.setRecords(records);

        MoneyTransferSendDetail detail = Robolectric.buildActivity(MoneyTransferSendDetail.class).setup().get();
        Runnable submit = () -> detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Amount", messageAfter(submit));
        // A zero amount is present but is refused with a different message than an empty one.
        type(detail, R.id.amount, "0");
        assertEquals("Please Enter Correct Amount", messageAfter(submit));
        type(detail, R.id.amount, "100");
        type(detail, R.id.smspin, "1111");
        assertEquals("Invalid SMS PIN", messageAfter(submit));

        // The confirm screen gets a charge but no location fix, so its send stops at the location
        // check.
        Intent charged = new Intent(RuntimeEnvironment.getApplication(), MoneyTransferSendConfirm.class).putExtra("charges", "10.00");
        MoneyTransferSendConfirm confirm = Robolectric.buildActivity(MoneyTransferSendConfirm.class, charged).setup().get();
        assertEquals("Location detail not found", messageAfter(() -> confirm.findViewById(ViewIds.btn_send).performClick()));

        MoneyTransferRefund refund = Robolectric.buildActivity(MoneyTransferRefund.class).setup().get();
        // The refund search is a menu item, so it is clicked through the shadow activity rather
        // than through a view.
        Runnable search = () -> shadowOf(refund).clickMenuItem(ViewIds.action_submit);
        assertEquals("Please Enter Sender Mobile No", messageAfter(search));
        // Five digits fail the ten-digit rule.
        type(refund, ViewIds.senderMob, "98111");
        assertEquals("Please Enter 10 Digit Sender Mobile No", messageAfter(search));

        Intent tagged = new Intent(RuntimeEnvironment.getApplication(), MoneyTransferReport.class).putExtra("tag", "report");
        MoneyTransferReport report = Robolectric.buildActivity(MoneyTransferReport.class, tagged).setup().get();
        Runnable submitReport = () -> shadowOf(report).clickMenuItem(ViewIds.action_submit);
        type(report, ViewIds.senderMob, "98111");
        assertEquals("Please Enter 10 Digit Sender Mobile No", messageAfter(submitReport));
        // Clearing the sender lets the recipient rule be the one reached, which shows that an
        // empty sender passes on this screen.
        type(report, ViewIds.senderMob, "");
        type(report, ViewIds.recepientMob, "98111");
        assertEquals("Please Enter 10 Digit Recepient Mobile No", messageAfter(submitReport));
        type(report, ViewIds.recepientMob, "");
        // Sets a from date of day 10 and a to date of day 9 in the same year and month, so the
        // from date is one day after the to date.
        report.onDateSet(null, 2026, 5, 10, 2026, 5, 9);
        assertEquals("From Date must not be after To Date", messageAfter(submitReport));
    }

    @Test
    public void amountOfALonePointIsRefused() {
        AppSession.setSmsPwd("4321");
        ResponseData recipient = new ResponseData();
        recipient.setRecipientName("Suresh Kumar");
        ArrayList<ResponseData> records = new ArrayList<>();
        records.add(recipient);
        ResponseData.setRecords(records);
        MoneyTransferSendDetail detail = Robolectric.buildActivity(MoneyTransferSendDetail.class).setup().get();
        // A lone decimal point is refused with the same message as a zero amount.
        type(detail, R.id.amount, ".");
        assertEquals("Please Enter Correct Amount", messageAfter(() -> detail.findViewById(R.id.btnSubmit).performClick()));
    }
}
