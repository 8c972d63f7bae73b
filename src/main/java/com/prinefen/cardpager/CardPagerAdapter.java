/*
 * Shows one transaction per ViewPager page as a card and lets the user resend a refund OTP or
 * submit it to request a refund. addCardItem fills two parallel lists, transactions and cards, and
 * keeps their indices aligned. instantiateItem inflates and binds a page and records its CardView
 * in that position's slot; destroyItem clears the slot back to null. Through CardProvider a scroll
 * listener reads those CardViews and the base elevation to lift cards while paging. Both buttons
 * send network requests whose outcome is read from the shared ResponseStatus, where a code of "0"
 * means success.
 */
package com.prinefen.cardpager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norvalia.BasePage;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.interfaces.ResponseCallback;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.prinefen.recipient.TransactionActionRequest;
import com.prinefen.recipient.OtpRequest;
import com.prinefen.MessageType;
import com.prinefen.ViewIds;
import com.prinefen.Layout;
import com.prinefen.StringIds;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardProvider {

    /**
     * Drives getCount, with one entry per page in page order.
     */
    private List<TransactionItem> transactions;
    /**
     * Holds the live CardView for each position, or null while that page is not instantiated, so
     * callers of getCardAt must handle null.
     */
    private List<CardView> cards;
    /**
     * Base card elevation; it is 0 until the first page is inflated, then taken from that card's
     * layout value and reused for every later card.
     */
    private float elevation;
    /**
     * The constructor's context, used for toasts, messages and requests instead of the container's
     * context.
     */
    private Context context;

    public CardPagerAdapter(Context context) {
        transactions = new ArrayList<>();
        cards = new ArrayList<>();
        this.context = context;
    }

    @Override
    public CardView getCardAt(int position) {
        // Throws IndexOutOfBoundsException for a position that was never added through
        // addCardItem.
        return cards.get(position);
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View cardItemView = LayoutInflater.from(container.getContext()).inflate(Layout.mt_card_fragment_adapter, container, false);
        // PagerAdapter expects the page to be added to the container here; destroyItem removes the
        // same view.
        container.addView(cardItemView);
        bindCard(transactions.get(position), cardItemView);
        CardView cardView = cardItemView.findViewById(ViewIds.cardView);

        // Captured once. A layout elevation of 2 gives a base of 2 and a maximum of 16 below,
        // which covers the up to eight-fold elevation CardScaleListener applies.
        if (elevation == 0)
            elevation = cardView.getCardElevation();

        cardView.setMaxCardElevation(elevation * 8);
        // set, not add, works only because addCardItem reserved this slot with null.
        cards.set(position, cardView);
        // The returned view is also the key object, and isViewFromObject compares it by identity.
        return cardItemView;
    }

    public void addCardItem(TransactionItem item) {
        // The null placeholder keeps cards the same length as transactions, so instantiateItem can
        // fill the slot later.
        cards.add(null);
        transactions.add(item);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Nulling the slot lets the scroll code skip pages that no longer have a view.
        cards.set(position, null);
    }
    /**
     * Fills the text views from the item and wires the two OTP actions; item, the button and the
     * OTP field are final because the click listeners capture them.
     */
    private void bindCard(final TransactionItem item, View cardItemView ) {
        final TextView tv_trnid = (TextView)cardItemView.findViewById(ViewIds.mt_trnid);
        TextView tv_trndate = (TextView)cardItemView.findViewById(ViewIds.mt_trndate);
        TextView tv_custnm = (TextView)cardItemView.findViewById(ViewIds.mt_cust_name);
        TextView tv_recentnm = (TextView)cardItemView.findViewById(ViewIds.mt_rec_name);
        TextView tv_amount = (TextView)cardItemView.findViewById(ViewIds.mt_amount);
        TextView tv_bankacmode = (TextView)cardItemView.findViewById(ViewIds.mt_bank_ac_mode);
        TextView tv_status = (TextView)cardItemView.findViewById(ViewIds.mt_status);
        TextView tv_trnfee= (TextView)cardItemView.findViewById(ViewIds.mt_trnfee);
        TextView tv_remark= (TextView)cardItemView.findViewById(ViewIds.mt_remark);
        final LoadingButton otpLoadingBtn = (LoadingButton)cardItemView.findViewById(ViewIds.loading_btn);
        TextView tv_resendotp = (TextView)cardItemView.findViewById(ViewIds.otp_resend);
        final EditText et_otp = (EditText)cardItemView.findViewById(ViewIds.edit_otp);

        tv_trnid.setText(item.getTransactionId());
        tv_trndate.setText(item.getDate());
        tv_custnm.setText(item.getCustomerName());
        tv_amount.setText(item.getAmount());
        tv_recentnm.setText(item.getRecipientName());
        // Joins bank, account and mode with " -", e.g. bank "A", account "123" and mode "M" give
        // "A -123 -M".
        tv_bankacmode.setText(item.getBankName() + " -"  +item.getAccountNo() +" -" +item.getTransferMode());
        tv_status.setText(item.getStatus());
        tv_trnfee.setText(item.getFee());
        tv_remark.setText(item.getRemark());
        // Status is matched ignoring case, so "pending" and "PENDING" both turn blue. A status
        // outside these seven keeps the layout's text colour, and a null status throws
        // NullPointerException here.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            tv_status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            tv_status.setTextColor(Color.rgb(0,100,0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            tv_status.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            tv_status.setTextColor(Color.YELLOW);
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            tv_status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            tv_status.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            tv_status.setTextColor(Color.rgb(200,51,2));
        }

        tv_resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Without a network no request is made and only the check-internet message is
                    // shown.
                    if (BasePage.isNetworkAvailable(context)) {
                        new OtpRequest(context, new ResponseCallback() {
                            @Override
                            public void onResponse(String result) {
                                // Success is read from the shared ResponseStatus, not from result;
                                // on code "0" the returned result is written into the OTP field,
                                // where the refund button reads it.
                                if (ResponseStatus.getStatusCode().equals("0")) {
                                    Toast.makeText(context, "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                                    et_otp.setText(result);
                                } else {
                                    BasePage.showMessage(context, ResponseStatus.getStatusMessage(), MessageType.error);
                                }
                            }
                        }, item.getTransactionId()).start("EKO_ResendRefundOTP");
                    } else {
                        BasePage.showMessage(context, context.getResources().getString(StringIds.checkinternet), MessageType.error);
                    }
                } catch (Exception ex) {
                    // Any exception from building or starting the request is logged and not shown
                    // to the user.
                    com.crashlytics.android.Crashlytics.logException(ex);
                }
            }
        });

        otpLoadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String otp = et_otp.getText().toString();
                // An empty OTP stops here before the button starts loading, so no request is sent.
                if(otp.isEmpty()){
                    BasePage.showMessage(context,"Enter OTP",MessageType.error);
                }else{
                        // Loading starts before the network check; the response and no-network
                        // branches below end it with success, failure or cancel.
                        otpLoadingBtn.startLoading();
                        try {
                            if (BasePage.isNetworkAvailable(context)) {
                                new TransactionActionRequest(context, new ResponseCallback() {
                                    @Override
                                    public void onResponse(String result) {
                                        if (ResponseStatus.getStatusCode().equals("0")) {
                                            Toast.makeText(context, ResponseStatus.getStatusMessage(), Toast.LENGTH_LONG).show();
                                            // On success the button shows success, is disabled,
                                            // and is reset 3000 ms later.
                                            otpLoadingBtn.loadingSuccessful();
                                            otpLoadingBtn.setEnabled(false);
                                            otpLoadingBtn.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    otpLoadingBtn.reset();
                                                }
                                            }, 3000);
                                        } else {
                                            Toast.makeText(context, ResponseStatus.getStatusMessage(), Toast.LENGTH_LONG).show();
                                            otpLoadingBtn.loadingFailed();
                                        }
                                    }
                                }, item.getTransactionId(), otp).start("EKO_TransactionRefund");
                            } else {
                                BasePage.showMessage(context, context.getString(StringIds.checkinternet), MessageType.error);
                                // Cancels the loading started above, since no request will answer
                                // it.
                                otpLoadingBtn.cancelLoading();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(ex);
                        }
                    }
            }
        });
    }
}
