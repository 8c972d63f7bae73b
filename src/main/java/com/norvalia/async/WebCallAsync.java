package com.norvalia.async;

import android.content.Context;

import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.SessionData;
import com.norvalia.ServiceClient;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.interfaces.StringCallback;

import org.json.JSONObject;

/**
 * Asks the web service for the member's wallet amounts (GWAM) off the main thread. On the main
 * thread the reply's code and message go into the session's status store and, on code "0", the
 * values under the balance and discount keys into the session; then the callback hears the code.
 * The constructor's other values (empty and zero for the balance call) are not used here.
 */
public class WebCallAsync {
    private final Context context;
    private final StringCallback callback;
    private final String balanceKey, discountKey;

    public WebCallAsync(Context context, StringCallback callback, String value1, int value2, int value3,
                        String value4, String value5, String balanceKey, String discountKey, String flag) {
        this.context = context;
        this.callback = callback;
        this.balanceKey = balanceKey;
        this.discountKey = discountKey;
    }

    public void callService(String soapMethod) {
        ServiceClient.call(context, XmlRequestBuilder.buildWalletAmountXml(), soapMethod, new ServiceClient.ReplyListener() {
            @Override
            public void onReply(JSONObject reply) {
                if (ResponseStatus.getStatusCode().equals("0")) {
                    SessionData.setBalance(reply.optString(balanceKey));
                    SessionData.setDiscount(reply.optString(discountKey));
                }
                callback.onResult(ResponseStatus.getStatusCode());
            }
        });
    }
}
