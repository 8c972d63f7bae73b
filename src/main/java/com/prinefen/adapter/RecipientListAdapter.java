/*
 * Binds each recipient's name, mobile number, bank, account number and IFSC to a row and wires its
 * three buttons. Send and verify first reorder a copy of the adapter's list so the chosen
 * recipient comes first, and store that copy with ResponseData.setRecords. They then open the send
 * screen or an OTP dialog. Delete asks RecipientUpdater to remove the recipient. Depending on the
 * reply, it shows the server's message, opens an OTP dialog, or hands the new list to the hosting
 * activity.
 */
package com.prinefen.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.BasePage;
import com.prinefen.MessageType;
import com.prinefen.MoneyTransferSendDetail;
import com.prinefen.OtpDialogFragment;
import com.prinefen.RecipientOtpDialog;
import com.prinefen.ViewIds;
import com.prinefen.callback.AddRecipientCallback;
import com.prinefen.callback.RecipientsRefreshListener;
import com.prinefen.model.ResponseData;
import com.prinefen.recipient.RecipientUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's recipients on the send screen. Each row offers send, delete and, while the
 * recipient's OTP verification is open (OVS 1), verify. The screen must be a RecipientsRefreshListener.
 */
public class RecipientListAdapter extends ArrayAdapter<ResponseData> {
    private final Activity activity;
    private final int layout;
    private final ArrayList<ResponseData> items;

    public RecipientListAdapter(Context context, int layout, ArrayList<ResponseData> recipients) {
        // Copies the caller's list, so later changes to that list do not show here; getItems
        // exposes this copy.
        this(context, layout, new ArrayList<>(recipients), true);
    }

    private RecipientListAdapter(Context context, int layout, ArrayList<ResponseData> items, boolean own) {
        super(context, layout, items);
        // The context must be an Activity, or this cast throws. It launches screens and dialogs,
        // and for delete it must also implement RecipientsRefreshListener.
        this.activity = (Activity) context;
        this.layout = layout;
        this.items = items;
    }

    /**
     * Returns the adapter's live backing list, not a copy.
     */
    public List<ResponseData> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(layout, parent, false);
        }
        // Captured by the listeners below. They are set anew on every bind, so a reused row never
        // acts on the recipient it showed before.
        final ResponseData recipient = getItem(position);
        ((TextView) row.findViewById(ViewIds.recepient_name)).setText(recipient.getRecipientName());
        ((TextView) row.findViewById(ViewIds.recepient_mobno)).setText(recipient.getRecipientMobile());
        ((TextView) row.findViewById(ViewIds.recepient_bank)).setText(recipient.getBankName());
        ((TextView) row.findViewById(ViewIds.recepient_acno)).setText(recipient.getAccountNo());
        ((TextView) row.findViewById(ViewIds.recepient_ifsc)).setText(recipient.getIfsc());
        row.findViewById(ViewIds.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putFirst(recipient);
                activity.startActivity(new Intent(activity, MoneyTransferSendDetail.class));
            }
        });
        View verify = row.findViewById(ViewIds.btnVerify2);
        // Set on every bind, because a reused row may have shown a recipient whose verification
        // status was different.
        verify.setVisibility(recipient.getOtpVerifyStatus() == 1 ? View.VISIBLE : View.GONE);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putFirst(recipient);
                showOtpDialog(new OtpDialogFragment(), "rec_adapter");
            }
        });
        row.findViewById(ViewIds.cancel_recepient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(recipient);
            }
        });
        return row;
    }

    /** The screens after this one take the chosen recipient as the first of ResponseData's records. */
    private void putFirst(ResponseData recipient) {
        // Works on a copy, so the rows keep their order. Example: items [A, B, C] with C chosen
        // store [C, A, B].
        ArrayList<ResponseData> records = new ArrayList<>(items);
        records.remove(recipient);
        records.add(0, recipient);
        ResponseData.setRecords(records);
    }

    private void showOtpDialog(DialogFragment dialog, String origin) {
        Bundle args = new Bundle();
        args.putString("origin", origin);
        dialog.setArguments(args);
        // Not cancelable, so pressing back or touching outside does not dismiss it.
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), "dialog");
    }

    private void delete(ResponseData recipient) {
        // Without a connection no request is made, and only the message is shown.
        if (!BasePage.isInternetAvailable(activity)) {
            BasePage.showMessage(activity, activity.getString(com.prinefen.StringIds.checkinternet), MessageType.error);
            return;
        }
        new RecipientUpdater(activity, new AddRecipientCallback() {
            @Override
            public void onRecipientList(ArrayList<ResponseData> recipients) {
                // On a non-zero code the shown list is left unchanged.
                if (!ResponseStatus.getStatusCode().equals("0")) {
                    BasePage.showMessage(activity, ResponseStatus.getStatusMessage(), MessageType.error);
                } else if (ResponseData.getTotalCount() == 1) {
                    // the server asks an OTP first: the placeholder holds the recipient's id
                    ResponseData.setRecords(recipients);
                    // The reply's list is stored first, so the dialog opened with origin
                    // rec_list_delete finds it among ResponseData's records.
                    showOtpDialog(new RecipientOtpDialog(), "rec_list_delete");
                } else {
                    ((RecipientsRefreshListener) activity).refreshRecipients(recipients, false);
                }
            }
        }, recipient.getRecipientNo()).execute("EKO_DeleteRecipient");
    }
}
