package com.norvalia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.AppSession.StateItem;

import java.util.ArrayList;

/** Shows the state names, one a row of the given layout (in its text view "desc"). */
public class StateListAdapter extends ArrayAdapter<StateItem> {
    public StateListAdapter(Context context, int layout, ArrayList<StateItem> states) {
        super(context, layout, com.prinefen.ViewIds.desc, states);
    }
}
