package com.prinefen.callback;

import com.prinefen.model.ResponseData;

import java.util.ArrayList;

/** Gets the recipient list a customer login or a recipient add/delete answered. */
public interface AddRecipientCallback {
    void onRecipientList(ArrayList<ResponseData> recipients);
}
