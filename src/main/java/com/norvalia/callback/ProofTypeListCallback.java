package com.norvalia.callback;

import com.norvalia.AppSession.ProofType;

import java.util.ArrayList;

/** Gets the id proof types that IdTypeListRequest read. */
public interface ProofTypeListCallback {
    void onListReceived(ArrayList<ProofType> idTypeList);
}
