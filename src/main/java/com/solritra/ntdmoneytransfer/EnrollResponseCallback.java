/*
 * Handles the server reply to a customer enrollment request sent by RegisterClickListener. The
 * reply's JSON is taken out of the response text and its MRRESP status is read. On success the
 * registration dialog is closed. If the server asks for an OTP, the shared OTP bottom dialog opens
 * in customer-verification mode; otherwise a success dialog opens, and its OK button reloads the
 * sender through EnrollOkListener. Every error path closes the progress dialog and shows an error
 * message.
 */
package com.solritra.ntdmoneytransfer;

import android.util.Log;

import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import org.json.JSONObject;

class EnrollResponseCallback implements StringRequestListener {
    /**
     * The click listener that sent the request; its activity field gives access to the screen's
     * widgets and shared state.
     */
    final RegisterClickListener listener;
    /**
     * Mobile number entered in the registration form, kept so the follow-up lookup uses the
     * enrolled number.
     */
    final String mobile;

       EnrollResponseCallback(RegisterClickListener listener, String mobile) {
        this.listener = listener;
        this.mobile = mobile;
    }

    @Override
    public void onError(ANError anError) {
        BasePage.closeProgressDialog();
        // An error code of 0 comes with no HTTP status or body worth logging, so only the detail
        // is logged in that case.
        if (anError.getErrorCode() != 0) {
            Log.d(listener.activity.logTag, "onError errorCode : " + anError.getErrorCode());
            Log.d(listener.activity.logTag, "onError errorBody : " + anError.getErrorBody());
        }
        Log.d(listener.activity.logTag, "onError errorDetail : " + anError.getErrorDetail());
        listener.activity.ntdBasePage.showError(listener.activity, listener.activity.getResources().getString(StringIds.common_error));
    }

    @Override
    public void onResponse(String response) {
        Log.d(listener.activity.logTag, response);
        // An empty body skips parsing and goes straight to the generic error.
        if (!response.isEmpty()) {
            try {
                // Keeps the text from the first '{' to the last '}', which pulls the JSON object
                // out of the text wrapped around it. If the response has no '{', indexOf returns
                // -1, substring throws, and the catch block shows the generic error.
                JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(listener.activity.logTag, "" + jsonObj);


                JSONObject msgObject = jsonObj.getJSONObject("MRRESP");
                int status = msgObject.getInt("STCODE");
                // Closed only after STCODE is read. If parsing fails before this point, the catch
                // block closes the dialog instead.
                BasePage.closeProgressDialog();

                if (status == 0) {
                    int otpReq = msgObject.getInt("OTPREQ");
                    // The OTPREQ branch below sets the final value: 1 when an OTP dialog will be
                    // shown, 0 otherwise.
                    listener.activity.otpMode = 1;

                    // Clears only the mobile field of the registration form; the other fields keep
                    // their values for the next time the form opens.
                    listener.activity.senderMobileInput.setText("");
                    listener.activity.registrationDialog.dismiss();
                    if (otpReq == 1) {
                        // otpMode 1 makes the shared OTP submit and resend handlers in NTDMTSend
                        // use the customer-verification requests, not the beneficiary ones.
                        listener.activity.otpMode = 1;
                        listener.activity.otpDialog = new BottomDialog.Builder(listener.activity)
                                .setIcon(StorageUtils.getDialogIcon())
                                .setTitle("Add Customer OTP")
                                .setCustomView(listener.activity.otpView)
                                .setCancelable(false)
                                .build();

                        listener.activity.otpDialog.show();

                    } else {
                        listener.activity.otpMode = 0;
                        // No OTP is needed, so the enrollment is final. The OK button hands off to
                        // EnrollOkListener, which reloads the sender.
                        new AwesomeSuccessDialog(listener.activity)
                                .setTitle(StorageUtils.getDialogTitle())
                                .setMessage(msgObject.getString("STMSG"))
                                .setColoredCircle(ColorIds.dialogSuccessBackgroundColor)
                                .setDialogIconAndColor(DrawableIds.ic_success, ColorIds.white)
                                .setCancelable(false)
                                .setPositiveButtonText(listener.activity.getString(StringIds.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(ColorIds.dialogSuccessBackgroundColor)
                                .setPositiveButtonTextColor(ColorIds.white)
                                .setPositiveButtonClick(new EnrollOkListener(this))
                                .show();
                    }
                } else {
                    // A non-zero status keeps the registration dialog open, so the user can
                    // correct the form and submit it again.
                    listener.activity.ntdBasePage.showError(listener.activity, msgObject.getString("STMSG"));
                }
            } catch (Exception ex) {
                BasePage.closeProgressDialog();
                listener.activity.ntdBasePage.showError(listener.activity, listener.activity.getResources().getString(StringIds.common_error));
                ex.printStackTrace();
            }
        } else {
            BasePage.closeProgressDialog();
            listener.activity.ntdBasePage.showError(listener.activity, listener.activity.getResources().getString(StringIds.common_error));
        }
    }
}
