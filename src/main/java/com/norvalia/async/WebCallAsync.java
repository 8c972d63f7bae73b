package com.norvalia.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrera.R;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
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
        final String url = StorageUtils.getBaseUrl() + "service.asmx";
        final String body = BasePage.buildSoapRequest(XmlRequestBuilder.buildWalletAmountXml(), soapMethod);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = ServiceClient.readReply(ServiceClient.post(url, body));
                } catch (Exception e) {
                    reply = null;
                }
                final JSONObject result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ResponseStatus.setStatusCode("-1");
                            ResponseStatus.setStatusMessage(context.getString(R.string.error_occured));
                        } else {
                            ResponseStatus.setStatusCode(result.optString("STCODE"));
                            ResponseStatus.setStatusMessage(result.optString("STMSG"));
                            if (ResponseStatus.getStatusCode().equals("0")) {
                                SessionData.setBalance(result.optString(balanceKey));
                                SessionData.setDiscount(result.optString(discountKey));
                            }
                        }
                        callback.onResult(ResponseStatus.getStatusCode());
                    }
                });
            }
        }).start();
    }
}
