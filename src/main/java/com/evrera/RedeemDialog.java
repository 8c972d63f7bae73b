/*
 * Asks for a decimal amount, checks it, and posts a SOAP Redeem request. Every outcome ends in
 * done. A parsed reply writes STCODE and STMSG, and BALANCE with DISCOUNT when present, into
 * SessionData. A network error or an unreadable reply writes "-1" and the generic error instead.
 * done closes the progress dialog and has the host activity, which must implement StatusCallback,
 * show the stored status.
 */
package com.evrera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.InterfaceLib.StatusCallback;
import com.norvalia.ServiceClient;
import com.norvalia.XmlRequestBuilder;

import org.json.JSONObject;

/**
 * Takes an amount and redeems it (RED). The reply's code and message go into the session, then the
 * host screen's StatusCallback shows them.
 */
public class RedeemDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final EditText amount = new EditText(activity);
        // Numeric keyboard with a decimal point; without the signed flag, a minus sign cannot be
        // typed.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amount.setHint(R.string.redeem_amount);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.redeem)
                .setView(amount)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed so that surrounding spaces do not make parseDouble
                        // fail.
                        redeem(activity, amount.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Static, so the network callbacks hold only the activity and not this fragment, which is gone
     * once the dialog has closed.
     */
    private static void redeem(final Activity activity, String text) {
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Text that cannot be parsed becomes 0, so "", "abc" and "0" all get the same alert
            // below.
            value = 0;
        }
        if (value <= 0) {
            BasePage.showAlert(activity, activity.getString(R.string.plsentercrectamnt), R.drawable.error);
            return;
        }
        BasePage.showProgressDialog(activity);
        AndroidNetworking.post(StorageUtils.getBaseUrl() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(BasePage.buildSoapRequest(XmlRequestBuilder.buildRedeemXml(value), "Redeem").getBytes())
                .setTag("Redeem")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject reply = ServiceClient.readReply(response);
                            SessionData.setStatusCode(reply.optString("STCODE"));
                            SessionData.setStatusMessage(reply.optString("STMSG"));
                            // Balance and discount are updated only when BALANCE is in the reply;
                            // a missing DISCOUNT is then stored as "".
                            if (reply.has("BALANCE")) {
                                SessionData.setBalance(reply.optString("BALANCE"));
                                SessionData.setDiscount(reply.optString("DISCOUNT"));
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply is recorded as a failure; done
                            // still runs after the catch, so the host hears exactly once per
                            // request.
                            failed(activity);
                        }
                        done(activity);
                    }

                    @Override
                    public void onError(ANError anError) {
                        failed(activity);
                        done(activity);
                    }
                });
    }

    private static void failed(Activity activity) {
        // "-1" is the code stored for failures detected in the app, and the localized generic
        // error is the message.
        SessionData.setStatusCode("-1");
        SessionData.setStatusMessage(activity.getString(R.string.error_occured));
    }

    private static void done(Activity activity) {
        // The progress dialog is closed before the callback; the cast that follows throws if the
        // host does not implement StatusCallback.
        BasePage.closeProgressDialog();
        ((StatusCallback) activity).showStatusMessage();
    }
}
