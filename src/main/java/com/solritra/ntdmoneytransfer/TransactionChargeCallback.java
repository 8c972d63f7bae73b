/*
 * Handles the reply to a transaction-charge request. On success it stores the quoted charge on the
 * activity and shows a confirmation dialog listing the recipient, the amount, the mode and the
 * charge. Pressing Yes goes through ChargeConfirmListener to submitTransfer, using the same amount
 * and mode this object holds. A failed quote shows the server message and clears the stored
 * charge; network and parse errors show the generic error.
 */
package com.solritra.ntdmoneytransfer;

import android.util.Log;

import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import org.json.JSONObject;

class TransactionChargeCallback implements StringRequestListener {
    /**
     * The activity supplies selectedRecipient, which must still be set when the reply arrives,
     * along with the error helper and the transfer method.
     */
    final NTDMTSend activity;
    /**
     * Mode 1 is IMPS; any other value is labelled NEFT.
     */
    final int mode;
    /**
     * Kept as entered so the confirmed transfer sends exactly the amount that was quoted.
     */
    final String amount;

    TransactionChargeCallback(NTDMTSend activity, int mode, String amount) {
        this.activity = activity;
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    public void onError(ANError anError) {
        // An error code of 0 comes with no status or body worth logging, so only the detail is
        // logged in that case.
        if (anError.getErrorCode() != 0) {
            Log.d(activity.logTag, "onError errorCode : " + anError.getErrorCode());
            Log.d(activity.logTag, "onError errorBody : " + anError.getErrorBody());
        }
        Log.d(activity.logTag, "onError errorDetail : " + anError.getErrorDetail());
        BasePage.closeProgressDialog();
        activity.ntdBasePage.showError(activity, activity.getResources().getString(StringIds.common_error));
    }

    @Override
    public void onResponse(String response) {
        // Only a non-empty body is parsed.
        if (!response.isEmpty()) {
            try {
                // Takes the JSON between the first '{' and the last '}'. Text without a '{' makes
                // substring throw, and the catch block below handles it.
                JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(activity.logTag, "" + jsonObj);
                JSONObject msgObject = jsonObj.getJSONObject("MRRESP");
                int status = msgObject.getInt("STCODE");
                BasePage.closeProgressDialog();
                if (status == 0) {
                    String modeName = mode == 1 ? "IMPS" : "NEFT";
                    // STMSG holds the charge itself, stored as text and shown as-is in the dialog.
                    activity.transactionCharge = msgObject.getString("STMSG");
                    // Builds one line for each detail, separated by newlines. For example, an
                    // amount of 500 with mode 1 adds the lines "Amount : 500" and "TrnMode :
                    // IMPS".
                    String message = "Recpient Name : " + activity.selectedRecipient.getRecipientName() + "\nBank Name : " + activity.selectedRecipient.getBankName()
                            + "\nA/c no : " + activity.selectedRecipient.getAccountNo() + "\nMobile No : " + activity.selectedRecipient.getRecipientMobile() + "\nAmount : " + amount + "\nTrnMode : " + modeName + "\nCharge : " + activity.transactionCharge;

                    new AwesomeInfoDialog(activity)
                            .setTitle(StorageUtils.getDialogTitle())
                            .setMessage(message)
                            .setColoredCircle(ColorIds.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorIds.white)
                            .setCancelable(true)
                            .setPositiveButtonText(activity.getString(StringIds.dialog_yes_button))
                            .setPositiveButtonbackgroundColor(ColorIds.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(ColorIds.white)
                            .setNegativeButtonText(activity.getString(StringIds.dialog_no_button))
                            .setNegativeButtonbackgroundColor(ColorIds.dialogInfoBackgroundColor)
                            .setNegativeButtonTextColor(ColorIds.white)
                            .setPositiveButtonClick(new ChargeConfirmListener(this))
                            .setNegativeButtonClick(new Closure() {
                                // The No button runs an empty closure, so nothing is sent and no
                                // state changes.
                                @Override
                                public void exec() {

                                }
                            })
                            .show();
                } else {
                    // The stored charge is cleared so a failed quote does not leave the previous
                    // charge in place.
                    activity.ntdBasePage.showError(activity, msgObject.getString("STMSG"));
                    activity.transactionCharge = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                activity.ntdBasePage.showError(activity, activity.getResources().getString(StringIds.common_error));
            }
        }
    }
}
