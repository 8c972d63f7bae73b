package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrera.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.app.Activity;
import com.android.volley.RequestQueue;
import com.norvalia.AppController;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferReportTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private static MoneyTransferReport open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyTransferReport.class).putExtra("tag", tag);
        return Robolectric.buildActivity(MoneyTransferReport.class, intent).setup().get();
    }

    /**
     * The index is a position among the pager's attached child views, which need not be the
     * adapter position.
     */
    private static String cardText(ViewPager pager, int index, int id) {
        return ((TextView) pager.getChildAt(index).findViewById(id)).getText().toString();
    }

    private static void submit(MoneyTransferReport report, ViewPager pager, int cards) {
        shadowOf(report).clickMenuItem(ViewIds.action_submit);
        StandInRule.await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null
                && pager.getAdapter().getCount() == cards && pager.getChildCount() == cards);
    }

    @Test
    public void reportListsOnlyTheChosenStatus() {
        EkoSession.login();
        MoneyTransferReport report = open("report");
        assertEquals("Report", report.getSupportActionBar().getTitle().toString());
        ((Spinner) report.findViewById(ViewIds.mtStatus)).setSelection(3); // Failed
        ViewPager pager = report.findViewById(ViewIds.viewPager);
        submit(report, pager, 1);

        String card = cardText(pager, 0, R.id.report_detail);
        assertTrue(card, card.startsWith("Txn ID: 880003\n"));
        assertTrue(card, card.contains("Sender Mobile: 9822222222\nRecipient: Arjun Singh\nRecipient Mobile: 9866666666\n"));
        assertTrue(card, card.contains("Bank: ICICI Bank\n"));
        assertTrue(card, card.endsWith("Amount: 500.00\nStatus: Failed"));
        // In report mode the inquiry status line stays empty.
        assertEquals("", cardText(pager, 0, R.id.inquiry_status));
    }

    @Test
    public void enquiryShowsEachTransactionsCurrentStatus() {
        EkoSession.login();
        MoneyTransferReport report = open("inquiry");
        assertEquals("Enquiry", report.getSupportActionBar().getTitle().toString());
        ((android.widget.EditText) report.findViewById(ViewIds.senderMob)).setText("9822222222");
        ViewPager pager = report.findViewById(ViewIds.viewPager);
        submit(report, pager, 2);

        // Each card's status answer arrives on its own, so both cards are awaited. Card order is
        // not fixed, so the two texts are joined with "|" and matched with contains.
        StandInRule.await(() -> cardText(pager, 0, R.id.inquiry_status).startsWith("Transaction")
                && cardText(pager, 1, R.id.inquiry_status).startsWith("Transaction"));
        String answers = cardText(pager, 0, R.id.inquiry_status) + "|" + cardText(pager, 1, R.id.inquiry_status);
        assertTrue(answers, answers.contains("Transaction 880005 of Rs 1200.00 to Arjun Singh: Pending (Awaiting bank response)"));
        assertTrue(answers, answers.contains("Transaction 880003 of Rs 500.00 to Arjun Singh: Failed (Declined by beneficiary bank)"));
    }

    @Test
    public void enquiriesStartedTogetherEachAskTheirOwnTransaction() {
        EkoSession.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.stop(); // both enquiries are started before either body is read
        // One-element array so that the lambdas can write to it. Whichever callback runs first
        // fills it.
        String[] answer = new String[1];
        new com.prinefen.recipient.TransactionActionRequest(host,
                status -> answer[0] = com.norvalia.AppSession.ResponseStatus.getStatusMessage(), "880003", "")
                .start("EKO_TransactionInquiry");
        new com.prinefen.recipient.TransactionActionRequest(host, status -> answer[0] = "second", "880005", "")
                .start("EKO_TransactionInquiry");
        int[] second = new int[1];
        // Cancels nothing, because sequence numbers start from 0 and the filter never returns
        // true. It only records the highest sequence among the queued requests, which is the later
        // 880005 enquiry.
        queue.cancelAll(request -> (second[0] = Math.max(second[0], request.getSequence())) < 0);
        queue.cancelAll(request -> request.getSequence() == second[0]); // as the first answer cancels the tag
        queue.start();
        StandInRule.await(() -> answer[0] != null);
        // The answer must describe 880003, so the surviving callback got its own transaction's
        // reply.
        assertTrue(answer[0], answer[0].startsWith("Transaction 880003 of Rs 500.00"));
    }
}
