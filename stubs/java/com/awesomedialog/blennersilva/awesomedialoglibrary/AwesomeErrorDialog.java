// Stand-in for AwesomeDialog's AwesomeErrorDialog (see AwesomeDialogBuilder): an error with one button that
// runs its Closure.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {

    private String buttonText;
    private int buttonBackgroundColorRes;
    private Closure errorClick;

    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    public AwesomeErrorDialog setButtonText(String text) {
        buttonText = text;
        return this;
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int colorRes) {
        buttonBackgroundColorRes = colorRes;
        return this;
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure click) {
        errorClick = click;
        return this;
    }

    @Override
    protected void addButtons(LinearLayout row, Dialog dialog) {
        addButton(row, dialog, buttonText, buttonBackgroundColorRes, 0, errorClick);
    }
}
