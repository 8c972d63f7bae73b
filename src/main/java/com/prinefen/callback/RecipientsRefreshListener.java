package com.prinefen.callback;

import com.prinefen.model.ResponseData;

import java.util.ArrayList;

/** Shows the given recipients, or reloads them from the server when fetch is true. */
public interface RecipientsRefreshListener {
    void refreshRecipients(ArrayList<ResponseData> recipients, boolean fetch);
}
