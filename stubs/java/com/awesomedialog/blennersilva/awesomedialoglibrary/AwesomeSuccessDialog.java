// Stand-in for AwesomeDialog's AwesomeSuccessDialog (see AwesomeDialogBuilder): a success note with one
// positive button that runs its Closure.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeSuccessDialog extends AwesomeDialogBuilder<AwesomeSuccessDialog> {

    private String positiveText;
    private int positiveBackgroundColorRes;
    private int positiveTextColorRes;
    private Closure positiveClick;

    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        positiveText = text;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        positiveBackgroundColorRes = colorRes;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonTextColor(int colorRes) {
        positiveTextColorRes = colorRes;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure click) {
        positiveClick = click;
        return this;
    }

    @Override
    protected void addButtons(LinearLayout row, Dialog dialog) {
        addButton(row, dialog, positiveText, positiveBackgroundColorRes, positiveTextColorRes, positiveClick);
    }
}
