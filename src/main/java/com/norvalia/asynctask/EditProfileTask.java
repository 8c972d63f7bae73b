package com.norvalia.asynctask;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evrera.R;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.ServiceClient;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.interfaces.ResponseCallback;

import org.json.JSONObject;

/**
 * Sends the member's firm, names and address (EMP) to the web service off the main thread. On the
 * main thread the reply's code and message go into the session's status store, then the callback
 * hears the code.
 */
public class EditProfileTask {
    private final Activity activity;
    private final ResponseCallback callback;
    private final String firm, firstName, lastName, address;

    public EditProfileTask(Activity activity, ResponseCallback callback, String firm, String firstName,
                           String lastName, String address) {
        this.activity = activity;
        this.callback = callback;
        this.firm = firm;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
    }

    public void callWebService(String soapMethod) {
        final String url = StorageUtils.getBaseUrl() + "service.asmx";
        final String body = BasePage.buildSoapRequest(
                XmlRequestBuilder.buildEmployeeXml(firm, firstName, lastName, address), soapMethod);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        BasePage.showProgressDialog(activity);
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
                        BasePage.closeProgressDialog();
                        if (result == null) {
                            ResponseStatus.setStatusCode("-1");
                            ResponseStatus.setStatusMessage(activity.getString(R.string.error_occured));
                        } else {
                            ResponseStatus.setStatusCode(result.optString("STCODE"));
                            ResponseStatus.setStatusMessage(result.optString("STMSG"));
                        }
                        callback.onResponse(ResponseStatus.getStatusCode());
                    }
                });
            }
        }).start();
    }
}
