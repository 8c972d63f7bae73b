package com.evrera.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The top-up mode spinner: one label per row, shown in the given text view of the row layout.
 */
public class ModeSpinnerAdapter extends ArrayAdapter<String> {

    public ModeSpinnerAdapter(Context context, int layoutRes, int textViewId, ArrayList<String> items) {
        super(context, layoutRes, textViewId, items);
        setDropDownViewResource(layoutRes);
    }
}
