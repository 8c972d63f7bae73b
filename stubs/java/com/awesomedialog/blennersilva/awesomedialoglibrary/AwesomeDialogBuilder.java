// Stand-in for AwesomeDialog's AwesomeDialogBuilder (com.github.blennerSilva:AwesomeDialog, not served by Maven
// Central). It builds the dialog in code, with no resources of its own: a coloured circle holding the tinted
// icon, the title, the message and a row of buttons that the subclasses supply. Each button runs its Closure
// (when one is set) and then dismisses the dialog. Colours are colour resource ids, as the callers pass them.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

@SuppressWarnings("unchecked")
public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {

    protected final Context context;
    private CharSequence title;
    private CharSequence message;
    private int circleColorRes;
    private int iconRes;
    private int iconColorRes;
    private boolean cancelable = true;

    public AwesomeDialogBuilder(Context context) {
        this.context = context;
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        return (T) this;
    }

    public T setTitle(int titleRes) {
        this.title = context.getString(titleRes);
        return (T) this;
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        return (T) this;
    }

    public T setColoredCircle(int colorRes) {
        this.circleColorRes = colorRes;
        return (T) this;
    }

    public T setDialogIconAndColor(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.iconColorRes = colorRes;
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    /** Builds the dialog and shows it. */
    public Dialog show() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        FrameLayout circle = new FrameLayout(context);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(circleColorRes != 0 ? color(circleColorRes) : Color.GRAY);
        circle.setBackground(oval);
        int size = (int) (64 * density);
        root.addView(circle, new LinearLayout.LayoutParams(size, size));
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            if (iconColorRes != 0) {
                icon.setColorFilter(color(iconColorRes), PorterDuff.Mode.SRC_IN);
            }
            int iconSize = (int) (36 * density);
            circle.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        }

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, pad / 2);
        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, 0, 0, pad);
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setCancelable(cancelable)
                .create();
        addButtons(buttons, dialog);
        dialog.show();
        return dialog;
    }

    /** Puts the subclass's buttons into the row. */
    protected abstract void addButtons(LinearLayout row, Dialog dialog);

    /** Adds one button when it has a text; a click runs the closure, then dismisses the dialog. */
    protected void addButton(LinearLayout row, final Dialog dialog, String text, int backgroundColorRes,
                             int textColorRes, final Closure click) {
        if (text == null) {
            return;
        }
        Button button = new Button(context);
        button.setText(text);
        if (backgroundColorRes != 0) {
            button.setBackgroundColor(color(backgroundColorRes));
        }
        if (textColorRes != 0) {
            button.setTextColor(color(textColorRes));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.exec();
                }
                dialog.dismiss();
            }
        });
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(margin, 0, margin, 0);
        row.addView(button, params);
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
