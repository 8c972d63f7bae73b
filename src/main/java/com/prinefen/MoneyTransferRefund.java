/*
 * Looks up money-transfer transactions by date range, sender mobile, recipient mobile or
 * transaction id, and shows each result as a card in a scaling ViewPager. The date range is kept
 * in static fields that onCreate sets to today and the range picker's onDateSet overwrites;
 * searchReport reads them. The search starts from the submit menu item, runs the local checks,
 * then sends the request and builds a new pager adapter from the returned records.
 */
package com.prinefen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.AppSession.SessionInfo;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.prinefen.callback.TransactionReportCallback;
import com.prinefen.model.TransactionRecord;
import com.prinefen.cardpager.CardPagerAdapter;
import com.prinefen.cardpager.CardScaleListener;
import com.prinefen.cardpager.TransactionItem;
import com.prinefen.recipient.TransferReportRequest;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferRefund extends MoneyTransferMenu implements DatePickerDialog.OnDateSetListener
{
    private ViewPager viewPager;

    /**
     * These six fields are static, so the chosen range is shared by every instance of this screen.
     * Months are stored 1-based, unlike the 0-based months from Calendar and the picker.
     */
    private static int fromDay;
    private static int fromMonth;
    private static int fromYear;
    private static int toDay;
    private static int toMonth;
    private static int toYear;

    Calendar calendar;
    BasePage basePage;

    private CardPagerAdapter pagerAdapter;
    private CardScaleListener pagerHelper;

    private TextView dateText;
    private EditText recipientMobile, senderMobile, transactionId;

    /**
     * Dates are sent as day/month/year with no zero padding; a range picked for the third month
     * reaches the request with 3 as its month part.
     */
    private void searchReport() {
        String sender = senderMobile.getText().toString();
        String recipient = recipientMobile.getText().toString();
        String txn = transactionId.getText().toString();

        String start = fromDay + "/" + fromMonth + "/" + fromYear;
        String end = toDay + "/" + toMonth + "/" + toYear;

        // A transaction id on its own is enough; with no id the sender mobile is required, and any
        // sender that is given must be exactly 10 characters.
        if (txn.isEmpty() && sender.isEmpty()) {
            BasePage.showMessage(this, "Please Enter Sender Mobile No", MessageType.error);
            return;
        }

        if (!sender.isEmpty() && sender.length() != 10) {
            BasePage.showMessage(this, "Please Enter 10 Digit Sender Mobile No", MessageType.error);
            return;
        }

        // No request is sent unless BasePage.validateDateRange accepts both ends of the range.
        if (basePage.validateDateRange(this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
            try {
                if (BasePage.isInternetAvailable(MoneyTransferRefund.this)) {
                    TransferReportRequest reportRequest = new TransferReportRequest(this, new TransactionReportCallback() {
                        @Override
                        public void onReportReceived(final ArrayList<TransactionRecord> records) {
                            if (SessionInfo.getStatusCode().equals("0")) {
                                viewPager.setVisibility(View.VISIBLE);

                                // TransactionRecord.prepareList is handed the list before any card
                                // is built from it.
                                TransactionRecord.prepareList(records);
                                pagerAdapter = new CardPagerAdapter(MoneyTransferRefund.this);
                                // One card per record, with fields copied in the order the
                                // TransactionItem constructor takes them.
                                for (int i = 0; i < records.size(); i++) {
                                    pagerAdapter.addCardItem(new TransactionItem(
                                            records.get(i).getTransactionId(),
                                            records.get(i).getTransactionDate(),
                                            records.get(i).getCustomerName(),
                                            records.get(i).getRecipientName(),
                                            records.get(i).getBankName(),
                                            records.get(i).getAccountNo(),
                                            records.get(i).getFee(),
                                            records.get(i).getTransferMode(),
                                            records.get(i).getStatus(),
                                            records.get(i).getRemark(),
                                            records.get(i).getAmount(),
                                            records.get(i).getStatusCode()
                                    ));
                                }

                                // A new CardScaleListener is made for each result set because it
                                // is tied to the new adapter; it is then used as the page
                                // transformer.
                                pagerHelper = new CardScaleListener(viewPager, pagerAdapter);

                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setPageTransformer(false, pagerHelper);
                                // Three pages on each side are kept in memory so nearby cards stay
                                // built while the user swipes.
                                viewPager.setOffscreenPageLimit(3);
                                BasePage.hideProgressDialog();
                            } else {
                                BasePage.hideProgressDialog();
                                BasePage.showMessage(MoneyTransferRefund.this, SessionInfo.getMessage(), MessageType.error);
                            }
                        }
                    }, start, end, -1, recipient, sender, txn);
                    reportRequest.start("EKO_TransactionReport");
                } else {
                    BasePage.hideProgressDialog();
                    BasePage.showMessage(MoneyTransferRefund.this, getResources().getString(StringIds.checkinternet), MessageType.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int fromYear, int fromMonthOfYear, int fromDayOfMonth, int toYear, int toMonthOfYear, int toDayOfMonth) {
        MoneyTransferRefund.fromDay = fromDayOfMonth;
        // The picker gives 0-based months, so 1 is added to match the 1-based values set in
        // onCreate; a month index of 0 is stored as 1.
        MoneyTransferRefund.fromMonth = fromMonthOfYear + 1;
        MoneyTransferRefund.fromYear = fromYear;

        MoneyTransferRefund.toDay = toDayOfMonth;
        MoneyTransferRefund.toMonth = toMonthOfYear + 1;
        MoneyTransferRefund.toYear = toYear;

        final String date = MoneyTransferRefund.fromDay + "/" + MoneyTransferRefund.fromMonth + "/" + MoneyTransferRefund.fromYear + " - " + MoneyTransferRefund.toDay + "/" + MoneyTransferRefund.toMonth + "/" + MoneyTransferRefund.toYear;
        dateText.setText(date);
    }

    @Override
    public void onBackPressed() {
        // This screen always reports -1 when the user backs out.
        setResult(-1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.mt_custom_refund);

        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        recipientMobile = (EditText) findViewById(ViewIds.recepientMob);
        senderMobile = (EditText) findViewById(ViewIds.senderMob);
        transactionId = (EditText) findViewById(ViewIds.mtTrnId);
        dateText = (TextView) findViewById(ViewIds.selectDate);

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager height is fixed at 360 dp converted to pixels for this device.
        params.height = (int) MoneyTransferMenu.dipToPixels(360, this);
        viewPager.setLayoutParams(params);

        calendar = Calendar.getInstance();
        // The range starts as today to today, with the month made 1-based to match onDateSet.
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        this.basePage = new BasePage();

        final String date = fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear;
        dateText.setText(date);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the date captured in onCreate, not at the range
                // chosen before.
                DatePickerDialog dpd = DatePickerDialog.newInstance(MoneyTransferRefund.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_mt_refund, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.action_submit) {
            // The search runs only from this menu item; every item is reported as consumed.
            searchReport();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the activity is recreated, a picker dialog still on screen is found by its tag and
        // its listener is set back to this instance, so picked dates still arrive.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }
}
