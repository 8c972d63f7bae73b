/*
 * Binds the sender's beneficiaries to RecyclerView rows and passes each row action to the hosting
 * activity. That activity must be both an Activity and a RecipientActionListener, as the
 * constructor's bound requires. Send passes the row's adapter position to onRecipientSelected.
 * Delete posts an NRDBOTP request through NTDBasePage and, on code 0, reports type 1 with the
 * returned OTP. Refresh casts the activity to NTDMTSend, so it needs that host, and runs its
 * customer lookup again with the sender from PrefsManager.
 */
package com.solritra.ntdmoneytransfer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.XmlRequestBuilder;
import com.solritra.ntdmoneytransfer.NTDBasePage;
import com.solritra.ntdmoneytransfer.NTDMTSend;
import com.solritra.ntdmoneytransfer.PrefsManager;
import com.solritra.ntdmoneytransfer.R;
import com.solritra.ntdmoneytransfer.listener.RecipientActionListener;
import com.solritra.ntdmoneytransfer.model.Beneficiary;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sender's beneficiaries, one row each: send opens the screen's send dialog for that row, delete asks the
 * server for the delete OTP (NRDBOTP), and refresh reads the list from the server again (NCSL). The adapter
 * shows the list that setItems hands it, so the screen and the rows keep the same order.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.Holder> {

    private final Activity activity;
    private final RecipientActionListener listener;
    /**
     * setItems keeps the caller's list object itself, so the rows and the screen index the same
     * list.
     */
    private ArrayList<Beneficiary> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The bound lets one argument serve as both the context and the listener.
     */
    public <A extends Activity & RecipientActionListener> BeneficiaryAdapter(A activity) {
        this.activity = activity;
        this.listener = activity;
    }

    public void setItems(ArrayList<Beneficiary> beneficiaries) {
        items = beneficiaries;
        notifyDataSetChanged();
    }

    public void clearItems() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * onCreateViewHolder calls this itself when the inflater is still null, so calling it up front
     * is optional.
     */
    public void initAdapter() {
        inflater = LayoutInflater.from(activity);
    }

    public void prepareAdapter() {
        notifyDataSetChanged();
    }

    /** Pull to refresh: the screen looks the sender up again. */
    public void refresh(int count) {
        ((NTDMTSend) activity).lookupCustomer(new PrefsManager(activity).getString(PrefsManager.KEY_SENDER, ""));
    }

    private void delete(final Beneficiary beneficiary) {
        String sender = new PrefsManager(activity).getString(PrefsManager.KEY_SENDER, "");
        BasePage.showProgressDialog(activity);
        // The beneficiary stays in the list here; the listener gets type 1 with the OTP and takes
        // the delete from there.
        new NTDBasePage().post(activity, XmlRequestBuilder.buildCmRnoXml("NRDBOTP", sender, beneficiary.getRecipientNo()), "NTD_ResendDBOTP", new NTDBasePage.Reply() {
            @Override
            public void ok(JSONObject result) {
                // optString returns "" when the reply has no OTP, so the listener gets an empty
                // pre-fill and never null.
                listener.onBeneficiaryUpdated(beneficiary.getRecipientNo(), 1, result.optString("OTP"), null);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            initAdapter();
        }
        return new Holder(inflater.inflate(R.layout.ntd_beneficiary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Beneficiary beneficiary = items.get(position);
        // Fields that were never set print as "null", so a beneficiary without a mobile shows as
        // "Name - null".
        holder.name.setText(beneficiary.getRecipientName() + " - " + beneficiary.getRecipientMobile());
        holder.account.setText(beneficiary.getBankName() + " - " + beneficiary.getAccountNo() + " (" + beneficiary.getIfsc() + ")");
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows later inserts and removals; it
                // is -1 once the row is no longer bound.
                listener.onRecipientSelected(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete uses the beneficiary captured at bind time, while send uses the position
                // at click time.
                delete(beneficiary);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, account;
        final Button send, delete;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.beneficiary_name);
            account = view.findViewById(R.id.beneficiary_account);
            send = view.findViewById(R.id.beneficiary_send);
            delete = view.findViewById(R.id.beneficiary_delete);
        }
    }
}
