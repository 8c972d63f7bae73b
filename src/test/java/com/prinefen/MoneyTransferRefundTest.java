package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrera.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferRefundTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private MoneyTransferRefund refund;
    private ViewPager pager;

    /** The card of the transaction among the pager's pages, or null. */
    static View card(ViewPager pager, String tid) {
        // Looks only at the pager's attached child views, so a page that has not been laid out is
        // not found and the result is null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView id = page.findViewById(ViewIds.mt_trnid);
            if (id != null && id.getText().toString().equals(tid)) return page;
        }
        return null;
    }

    private static void search(MoneyTransferRefund refund, ViewPager pager, int cards) {
        shadowOf(refund).clickMenuItem(ViewIds.action_submit);
        // Waits until both the adapter count and the attached child count reach the expected
        // number, so that card() can see every page.
        StandInRule.await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null
                && pager.getAdapter().getCount() == cards && pager.getChildCount() == cards);
    }

    /** Logs in and lists sender 9822222222's transfers on the refund screen (two cards). */
    private void openSender() {
        EkoSession.login();
        refund = Robolectric.buildActivity(MoneyTransferRefund.class).setup().get();
        ((EditText) refund.findViewById(ViewIds.senderMob)).setText("9822222222");
        pager = refund.findViewById(ViewIds.viewPager);
        search(refund, pager, 2);
    }

    @Test
    public void failedTransferIsRefundedWithItsOtp() {
        openSender();
        View card = card(pager, "880003");
        assertNotNull(card);
        assertEquals("Failed", ((TextView) card.findViewById(ViewIds.mt_status)).getText().toString());
        assertEquals("500.00", ((TextView) card.findViewById(ViewIds.mt_amount)).getText().toString());
        card.findViewById(ViewIds.otp_resend).performClick();
        StandInRule.await(() -> "OTP Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(standIn.server().lastOtp(), ((EditText) card.findViewById(ViewIds.edit_otp)).getText().toString());
        card.findViewById(ViewIds.loading_btn).performClick();
        // The success toast gives 510.00, while the card showed 500.00.
        StandInRule.await(() -> "Refund of Rs 510.00 for transaction 880003 successful".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(refund).clickMenuItem(ViewIds.action_submit);
        // card() is called again inside the wait because the new search rebuilds the pages, and
        // the old card view is stale.
        StandInRule.await(() -> card(pager, "880003") != null && "Refunded".equals(
                ((TextView) card(pager, "880003").findViewById(ViewIds.mt_status)).getText().toString()));
    }

    @Test
    public void emptyRepliesShowTheErrorOnTheRefundScreen() throws Exception {
        openSender();
        View card = card(pager, "880003");
        standIn.answerEmpty();
        card.findViewById(ViewIds.otp_resend).performClick();
        StandInRule.await(() -> MoneyTransferSendTest.latestMessage().equals("611  Error occurred, please try again later"));
        ((EditText) card.findViewById(ViewIds.edit_otp)).setText("123456");
        card.findViewById(ViewIds.loading_btn).performClick();
        StandInRule.await(() -> MoneyTransferSendTest.latestMessage().equals("361  Error occurred, please try again later"));
        shadowOf(refund).clickMenuItem(ViewIds.action_submit);
        StandInRule.await(() -> MoneyTransferSendTest.latestMessage().equals("411  Error occurred, please try again later"));
        // None of the three failures leaves the progress indicator showing.
        assertFalse(StandInRule.progressShowing());
    }
}
