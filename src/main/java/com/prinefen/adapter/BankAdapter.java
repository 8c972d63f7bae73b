package com.prinefen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.AppSession.BankListBean;

import java.util.ArrayList;

/** The banks of the add-recipient bank search, filtered by name as the user types. */
public class BankAdapter extends ArrayAdapter<BankListBean> {
    public BankAdapter(Context context, int layout, ArrayList<BankListBean> banks) {
        super(context, layout, com.prinefen.ViewIds.desc, banks);
    }
}
