// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker, not served by Maven Central): a
// plain dialog made in code with two Android DatePickers, "From" and "To", both opening on the date given to
// newInstance. OK hands both dates (months zero-based) to the OnDateSetListener. With auto highlight on, the
// "To" date never stays before the "From" date.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Unlike the library, which draws its own material calendar and switches between the From and To
 * dates with tabs, this stub shows both platform pickers at once, one above the other in a scroll
 * view.
 */
public class DatePickerDialog extends DialogFragment {

    /** Hears the chosen range. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_AUTO_HIGHLIGHT = "auto_highlight";

    private OnDateSetListener listener;

    public DatePickerDialog() {
        setArguments(new Bundle());
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.getArguments().putInt(KEY_YEAR, year);
        dialog.getArguments().putInt(KEY_MONTH, monthOfYear);
        dialog.getArguments().putInt(KEY_DAY, dayOfMonth);
        dialog.listener = callBack;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        getArguments().putBoolean(KEY_AUTO_HIGHLIGHT, autoHighlight);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        Calendar today = Calendar.getInstance();
        int year = args.getInt(KEY_YEAR, today.get(Calendar.YEAR));
        int month = args.getInt(KEY_MONTH, today.get(Calendar.MONTH));
        int day = args.getInt(KEY_DAY, today.get(Calendar.DAY_OF_MONTH));
        final boolean autoHighlight = args.getBoolean(KEY_AUTO_HIGHLIGHT, false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, 0);

        TextView fromLabel = new TextView(context);
        fromLabel.setText("From");
        root.addView(fromLabel);
        final DatePicker fromPicker = new DatePicker(context);
        root.addView(fromPicker);

        TextView toLabel = new TextView(context);
        toLabel.setText("To");
        root.addView(toLabel);
        final DatePicker toPicker = new DatePicker(context);
        toPicker.init(year, month, day, null);
        root.addView(toPicker);

        fromPicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                if (autoHighlight && dateOf(toPicker) < dateOf(fromPicker)) {
                    toPicker.updateDate(y, m, d);
                }
            }
        });

        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);

        return new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this,
                                    fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth(),
                                    toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static int dateOf(DatePicker picker) {
        return picker.getYear() * 10000 + picker.getMonth() * 100 + picker.getDayOfMonth();
    }
}
