package com.norvalia.asynctask;

import android.app.Activity;

import com.norvalia.AppSession.ResponseStatus;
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
        BasePage.showProgressDialog(activity);
        ServiceClient.call(activity, XmlRequestBuilder.buildEditProfileXml(firm, firstName, lastName, address), soapMethod,
                new ServiceClient.ReplyListener() {
                    @Override
                    public void onReply(JSONObject reply) {
                        BasePage.closeProgressDialog();
                        callback.onResponse(ResponseStatus.getStatusCode());
                    }
                });
    }
}
