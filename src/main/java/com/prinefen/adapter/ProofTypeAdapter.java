package com.prinefen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.AppSession.ProofType;

import java.util.ArrayList;

/** Shows the id proof type names, one a row of the given layout (in its text view "desc"). */
public class ProofTypeAdapter extends ArrayAdapter<ProofType> {
    public ProofTypeAdapter(Context context, int layout, ArrayList<ProofType> proofTypes) {
        super(context, layout, com.prinefen.ViewIds.desc, proofTypes);
    }
}
