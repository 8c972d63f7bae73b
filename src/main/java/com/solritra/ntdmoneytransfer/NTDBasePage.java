/*
 * Groups the error and success dialogs of the NTD screens with their single request path. post
 * wraps the request XML in a SOAP envelope through BasePage and sends it to DMRService.asmx under
 * the session base URL. On every outcome it first closes the progress dialog the caller opened. A
 * reply with STCODE 0 goes to the caller's Reply. Any other code shows STMSG through showError,
 * and a network or parsing failure shows the common error.
 */
package com.solritra.ntdmoneytransfer;

import android.app.Activity;
import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;

import org.json.JSONObject;

/** The error and success messages of the NTD screens, in the dialogs the package uses elsewhere, and its requests. */
public class NTDBasePage {

    /**
     * Every error dialog takes its title from StorageUtils and its colours from ColorIds; it is
     * cancelable, so back dismisses it.
     */
    public void showError(Context context, String message) {
        new AwesomeErrorDialog(context)
                .setTitle(StorageUtils.getDialogTitle())
                .setMessage(message)
                .setColoredCircle(ColorIds.dialogErrorBackgroundColor)
                .setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorIds.white)
                .setCancelable(true)
                .setButtonText(context.getString(StringIds.dialog_ok_button))
                .setButtonBackgroundColor(ColorIds.dialogErrorBackgroundColor)
                .show();
    }

    /**
     * Built the same way as showError, but with the success colours, the success icon and a
     * positive button with white text.
     */
    public void showSuccess(Context context, String message) {
        new AwesomeSuccessDialog(context)
                .setTitle(StorageUtils.getDialogTitle())
                .setMessage(message)
                .setColoredCircle(ColorIds.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(DrawableIds.ic_success, ColorIds.white)
                .setCancelable(true)
                .setPositiveButtonText(context.getString(StringIds.dialog_ok_button))
                .setPositiveButtonbackgroundColor(ColorIds.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(ColorIds.white)
                .show();
    }

    /** Sends one request to DMRService.asmx; code 0 goes to the reply, any other code or a failure shows its message. */
    public void post(final Activity activity, String mrreq, String method, final Reply reply) {
        // The method name serves twice: as the request tag and as the SOAP method passed to
        // buildSoapEnvelope.
        AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(BasePage.buildSoapEnvelope(mrreq, method).getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // The progress closes before parsing, so a reply that fails to parse does
                        // not leave it showing.
                        BasePage.closeProgressDialog();
                        try {
                            // The JSON is cut from the first "{" to the last "}" of the SOAP text.
                            // For example, <r>{"MRRESP":{"STCODE":0}}</r> gives
                            // {"MRRESP":{"STCODE":0}}. With no brace, substring(-1, 0) throws and
                            // the catch shows the common error.
                            JSONObject result = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                                    .getJSONObject("MRRESP");
                            // A missing MRRESP or STCODE throws inside the try and also ends in
                            // the common error.
                            if (result.getInt("STCODE") == 0) {
                                // ok runs inside the try, so an exception it throws also shows the
                                // common error, not the server message.
                                reply.ok(result);
                            } else {
                                showError(activity, result.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            showError(activity, activity.getString(R.string.common_error));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        BasePage.closeProgressDialog();
                        // A network failure gets the same generic message as an unreadable reply.
                        showError(activity, activity.getString(R.string.common_error));
                    }
                });
    }

    /** What a request does with a reply of code 0. */
    public abstract static class Reply {
        /**
         * Callers can throw from ok without catching; post turns any such exception into the
         * common error dialog.
         */
        public abstract void ok(JSONObject result) throws Exception;
    }
}
