package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrera.StandInRule;
import com.norvalia.ServiceClient;
import com.norvalia.XmlRequestBuilder;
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] code = new String[1];
        new ServiceClient(activity).sendRequest("121", "DoLogin", RETAILER, "pass123",
                XmlRequestBuilder.buildLoginXml(RETAILER, "pass123", "test", "15", "3.6", 1), response -> code[0] = response);
        StandInRule.await(() -> code[0] != null);
        assertEquals("0", code[0]);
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
