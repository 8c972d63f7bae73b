package com.prinefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrera.StandInRule;
import com.prinefen.model.CustomerInfo;

import org.robolectric.Robolectric;

/** Test steps shared by the money-transfer part 2 tests: a retailer login and a customer's recipient list. */
final class EkoSession {
    static final String RETAILER = "9876543210";
    static final String SMS_PIN = "4321";

    private EkoSession() {
    }

    /** Logs the retailer in through the app's login request, as LoginActivity sends it. */
    static void login() {
        StandInRule.login(RETAILER, "pass123");
    }

    /** Opens MoneyTransferSend for the customer (as MobileNumberDialog does) and waits for its recipient list. */
    static MoneyTransferSend openCustomer(String customerMobile) {
        CustomerInfo.setMobileNumber(customerMobile);
        MoneyTransferSend send = Robolectric.buildActivity(MoneyTransferSend.class).setup().get();
        ListView list = send.findViewById(ViewIds.list_recepients);
        StandInRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return send;
    }

    /** Presses the send action of the recipient's row and returns the Intent it starts (MoneyTransferSendDetail). */
    static Intent sendTo(MoneyTransferSend send, String recipientName) {
        ListView list = send.findViewById(ViewIds.list_recepients);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((android.widget.TextView) row.findViewById(ViewIds.recepient_name)).getText().toString().equals(recipientName)) {
                row.findViewById(ViewIds.btnSend).performClick();
                return shadowOf(send).getNextStartedActivity();
            }
        }
        throw new AssertionError("no recipient " + recipientName);
    }
}
