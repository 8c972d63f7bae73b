/*
 * Fills the home grid from a list of labels: each row inflates the given layout, or reuses a
 * recycled one, and writes the label at that position into its item_text view. A null list is
 * turned into an empty one so the grid shows no rows.
 */
package com.evrera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrera.R;

import java.util.ArrayList;

/**
 * The home grid: one row layout (a RelativeLayout holding item_text) per label.
 */
public class GridAdapter extends ArrayAdapter<String> {
    private final int layoutRes;

    public GridAdapter(Context context, int layoutRes, ArrayList<String> items) {
        // A null list becomes an empty ArrayList, so the grid shows zero rows instead of failing
        // on getCount.
        super(context, layoutRes, items == null ? new ArrayList<String>() : items);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its label text changes.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        ((TextView) row.findViewById(R.id.item_text)).setText(getItem(position));
        return row;
    }
}
