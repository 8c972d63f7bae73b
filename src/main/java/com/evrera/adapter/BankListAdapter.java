/*
 * Spinner adapter over a list of BankListData; each row shows the bank name at that position in
 * the desc text view of the given layout. The drop-down list builds its rows the same way, so the
 * closed spinner and the open list look alike.
 */
package com.evrera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrera.R;
import com.norvalia.AppSession.BankListData;

import java.util.ArrayList;

/**
 * The settlement bank spinner: one row per bank of the list, at the same position, showing its name.
 */
public class BankListAdapter extends ArrayAdapter<BankListData> {
    /**
     * The layout passed in must contain a TextView with id desc, which getView looks up in every
     * row.
     */
    private final int layoutRes;

    public BankListAdapter(Context context, int layoutRes, ArrayList<BankListData> banks) {
        super(context, layoutRes, banks);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is replaced; a new row is inflated only when
        // none is passed in.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        ((TextView) row.findViewById(R.id.desc)).setText(getItem(position).getBankName());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegates so that drop-down rows and the selected row come from the same layout.
        return getView(position, convertView, parent);
    }
}
