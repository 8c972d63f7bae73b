// Stand-in for AwesomeDialog's AwesomeInfoDialog (see AwesomeDialogBuilder): a question with a positive and a
// negative button, each running its own Closure.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {

    private String positiveText;
    private int positiveBackgroundColorRes;
    private int positiveTextColorRes;
    private Closure positiveClick;
    private String negativeText;
    private int negativeBackgroundColorRes;
    private int negativeTextColorRes;
    private Closure negativeClick;

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positiveText = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        positiveBackgroundColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        positiveTextColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure click) {
        positiveClick = click;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negativeText = text;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        negativeBackgroundColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        negativeTextColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure click) {
        negativeClick = click;
        return this;
    }

    @Override
    protected void addButtons(LinearLayout row, Dialog dialog) {
        addButton(row, dialog, negativeText, negativeBackgroundColorRes, negativeTextColorRes, negativeClick);
        addButton(row, dialog, positiveText, positiveBackgroundColorRes, positiveTextColorRes, positiveClick);
    }
}
