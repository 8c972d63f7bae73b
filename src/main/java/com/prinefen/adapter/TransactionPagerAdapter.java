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

import java.util.ArrayList;
import java.util.List;

/**
 * The report's cards. MoneyTransferReport fills each TransactionItem's slots in the order of LABELS. When
 * the report was opened with the "inquiry" tag, each card offers to ask its transaction's current status
 * (EKO_TransactionInquiry) and shows the answer.
 */
public class TransactionPagerAdapter extends PagerAdapter implements CardProvider {

    private static final String[] LABELS = {"Txn ID", "Date", "Sender Mobile", "Recipient", "Recipient Mobile",
            "A/c No", "Bank", "IFSC", "Amount", "Status", "Bank Ref No"};

    private final List<TransactionItem> items = new ArrayList<>();
    private final List<CardView> cards = new ArrayList<>();
    private final Context context;
    private float elevation;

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
        String[] values = {item.getTransactionId(), item.getDate(), item.getCustomerName(), item.getRecipientName(),
                item.getBankName(), item.getAccountNo(), item.getFee(), item.getTransferMode(), item.getStatus(),
                item.getRemark(), item.getAmount()};
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < LABELS.length; i++) {
            if (values[i].isEmpty()) continue;
            detail.append(LABELS[i]).append(": ").append(values[i]).append('\n');
        }
        ((TextView) view.findViewById(R.id.report_detail)).setText(detail.toString().trim());
        final TextView answer = view.findViewById(R.id.inquiry_status);
        final String transactionId = item.getTransactionId();
        View inquiry = view.findViewById(R.id.btn_inquiry);
        inquiry.setVisibility(context instanceof Activity
                && "inquiry".equalsIgnoreCase(((Activity) context).getIntent().getStringExtra("tag")) ? View.VISIBLE : View.GONE);
        inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer.setText("Checking status...");
                new TransactionActionRequest(context, new ResponseCallback() {
                    @Override
                    public void onResponse(String statusCode) {
                        answer.setText(ResponseStatus.getStatusMessage());
                    }
                }, transactionId, "").start("EKO_TransactionInquiry");
            }
        });
        CardView cardView = view.findViewById(R.id.cardView);
        if (elevation == 0) {
            elevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(elevation * 8);
        cards.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        cards.set(position, null);
    }
}
