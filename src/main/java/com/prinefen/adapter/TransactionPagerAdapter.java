/*
 * Supplies the report's pages as cards and exposes each live card, and one shared elevation,
 * through CardProvider. items and cards are parallel lists: addItem reserves a null card slot,
 * instantiateItem fills it and destroyItem empties it again. Each page shows one line per
 * non-empty value, under the label at the same index in LABELS. Status inquiries are queued as
 * pages are created and sent one after another by askNext, guarded by the asking flag.
 */
package com.prinefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.interfaces.ResponseCallback;
import com.prinefen.R;
import com.prinefen.cardpager.CardProvider;
import com.prinefen.cardpager.TransactionItem;
import com.prinefen.recipient.TransactionActionRequest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The report's cards. MoneyTransferReport fills each TransactionItem's slots in the order of LABELS. When
 * the report was opened with the "inquiry" tag, each card asks its transaction's current status
 * (EKO_TransactionInquiry) and shows the answer.
 */
public class TransactionPagerAdapter extends PagerAdapter implements CardProvider {

    private static final String[] LABELS = {"Txn ID", "Date", "Sender Mobile", "Recipient", "Recipient Mobile",
            "A/c No", "Bank", "IFSC", "Amount", "Status", "Bank Ref No"};

    /**
     * Always the same length as cards, so getCardAt returns null for any position whose page is
     * not currently created.
     */
    private final List<TransactionItem> items = new ArrayList<>();
    private final List<CardView> cards = new ArrayList<>();
    private final Context context;
    /**
     * Taken from the first card created and then used for every card; it is zero until then.
     */
    private float elevation;
    /** Cards waiting for their status: {transaction id, answer view}. */
    private final ArrayDeque<Object[]> inquiries = new ArrayDeque<>();
    private boolean asking;

    public TransactionPagerAdapter(Context context) {
        this.context = context;
    }

    public void addItem(TransactionItem item) {
        items.add(item);
        cards.add(null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CardView getCardAt(int position) {
        return cards.get(position);
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.mt_report_card, container, false);
        container.addView(view);
        TransactionItem item = items.get(position);
        // Value i is shown under LABELS[i], so both arrays must keep eleven entries in matching
        // order.
        String[] values = {item.getTransactionId(), item.getDate(), item.getCustomerName(), item.getRecipientName(),
                item.getBankName(), item.getAccountNo(), item.getFee(), item.getTransferMode(), item.getStatus(),
                item.getRemark(), item.getAmount()};
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < LABELS.length; i++) {
            // An empty value drops its whole line, and the later trim removes the last newline.
            if (values[i].isEmpty()) continue;
            detail.append(LABELS[i]).append(": ").append(values[i]).append('\n');
        }
        ((TextView) view.findViewById(R.id.report_detail)).setText(detail.toString().trim());
        // Checked each time a page is created, so a page that is scrolled away and created again
        // asks for its status again.
        if (context instanceof Activity && "inquiry".equalsIgnoreCase(((Activity) context).getIntent().getStringExtra("tag"))) {
            TextView answer = view.findViewById(R.id.inquiry_status);
            answer.setText("Checking status...");
            // Queued rather than sent directly; askNext sends it only when no other inquiry is
            // running.
            inquiries.add(new Object[]{item.getTransactionId(), answer});
            askNext();
        }
        CardView cardView = view.findViewById(R.id.cardView);
        if (elevation == 0) {
            elevation = cardView.getCardElevation();
        }
        // Example: a base elevation of 2 gives a maximum of 16.
        cardView.setMaxCardElevation(elevation * 8);
        cards.set(position, cardView);
        return view;
    }

    /**
     * Asks the next waiting card's status. One at a time: TransactionActionRequest cancels its shared request tag
     * whenever an answer arrives, which would drop the answers of requests still on their way.
     */
    private void askNext() {
        if (asking || inquiries.isEmpty()) {
            return;
        }
        // Set before the request and cleared in its reply callback, which then sends the next
        // queued inquiry.
        asking = true;
        Object[] next = inquiries.poll();
        final TextView answer = (TextView) next[1];
        new TransactionActionRequest(context, new ResponseCallback() {
            @Override
            public void onResponse(String statusCode) {
                // Shows the stored status message whatever the status code.
                answer.setText(ResponseStatus.getStatusMessage());
                asking = false;
                askNext();
            }
        }, (String) next[0], "").start("EKO_TransactionInquiry");
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clears the slot, so getCardAt stops returning a view that is no longer in the pager.
        cards.set(position, null);
    }
}
