package com.solritra.ntdmoneytransfer;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.norvalia.AppSession.StorageUtils;

/** The error and success messages of the NTD screens, in the dialogs the package uses elsewhere. */
public class NTDBasePage {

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
}
