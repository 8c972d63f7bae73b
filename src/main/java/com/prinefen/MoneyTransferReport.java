/*
 * Collects filters for a money-transfer transaction report, requests it, and shows the results as
 * swipeable cards. The filters are a date range, a status, and optional sender and recipient
 * mobile numbers. The range is held in static fields with 1-based months; onCreate sets it to
 * today, and the range picker's onDateSet replaces it. The menu's submit action validates the
 * filters and starts a TransferReportRequest. On a "0" status code, each returned
 * TransactionRecord becomes a TransactionItem in a new TransactionPagerAdapter, shown in a
 * ViewPager scaled by CardScaleListener. The full list is also stored through
 * TransactionRecord.setTransactionList.
 */
package com.prinefen;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.AppSession.SessionData;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.prinefen.adapter.TransactionPagerAdapter;
import com.prinefen.callback.TransactionReportCallback;
import com.prinefen.cardpager.CardScaleListener;
import com.prinefen.cardpager.TransactionItem;
import com.prinefen.model.TransactionRecord;
import com.prinefen.recipient.TransferReportRequest;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferReport extends MoneyTransferMenu
        implements DatePickerDialog.OnDateSetListener {

    /**
     * The order matters: submit subtracts one from the spinner position, so "All Status" is sent
     * as -1 and "Pending" through "Hold" as 0 to 4.
     */
    String[] mtstatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};

    TextView dateRangeView;
    /**
     * These fields are static, so they are shared by every instance of this screen. onCreate
     * resets them to today each time the screen is created.
     */
    private static int  fromYear, fromMonth, fromDay;
    private static int toYear, toMonth, toDay;

    Spinner statusSpinner;
    private EditText senderMobileInput, recipientMobileInput;
    String dateRange;
    Calendar calendar;

    BasePage basePage;

    private ViewPager viewPager;
    private CardScaleListener pageTransformer;
    private TransactionPagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.mtreportinput);
        // Expects a "tag" extra; if it is missing, this dereferences null. The "inquiry" tag
        // changes the title, and TransactionPagerAdapter's cards then offer the status enquiry.
        if (getIntent().getStringExtra("tag").equalsIgnoreCase("inquiry")) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Enquiry");
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getResources().getString(StringIds.mt_report));
            }
        }

        dateRangeView = (TextView) findViewById(ViewIds.fromDate);
        statusSpinner = (Spinner) findViewById(ViewIds.mtStatus);
        recipientMobileInput = (EditText) findViewById(ViewIds.recepientMob);
        senderMobileInput = (EditText) findViewById(ViewIds.senderMob);

        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Forces the pager to 350 dp, converted to pixels for this device through dipToPixels.
        params.height = (int) dipToPixels(350, this);
        viewPager.setLayoutParams(params);

        basePage = new BasePage();


        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        // The month is stored 1-based. The range starts as a single day, today, shown unpadded as
        // d/M/yyyy, so a 5th of March reads "5/3/" followed by the year.
        fromMonth = fromMonth + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        dateRange = fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear;
        dateRangeView.setText(dateRange);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(MoneyTransferReport.this, Layout.mt_report_status_row, mtstatus);
        statusSpinner.setAdapter(statusAdapter);

        dateRangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens at the date captured in onCreate, not at the range
                // chosen before.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        MoneyTransferReport.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }

                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromDay = dayOfMonth;
        fromMonth = monthOfYear + 1;
        fromYear = year;
        toDay = dayOfMonthEnd;
        toMonth = monthOfYearEnd + 1;
        toYear = yearEnd;
        String selectedRange = fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear;
        dateRangeView.setText(selectedRange);
    }


    @Override
    public void onBackPressed() {
        // Finishes with RESULT_OK and, unlike the registration screen, clears no session data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_mt_refund, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the submit action does anything; other items are consumed without effect because
        // true is always returned.
        if (id == ViewIds.action_submit) {
            submitReport();
        }
        return true;
    }

    private void submitReport() {
        // Dates are sent in the same unpadded d/M/yyyy form as the displayed range.
        String fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        String toDate = toDay + "/" + toMonth + "/" + toYear;
        String senderMobile, recipientMobile;
        int status = statusSpinner.getSelectedItemPosition();
        // Converts the spinner position to the request status, e.g. position 2 ("Success") becomes
        // 1.
        status = status - 1;
        senderMobile = senderMobileInput.getText().toString();
        recipientMobile = recipientMobileInput.getText().toString();

        // Mobile filters are optional. An empty value passes, but a non-empty one must be exactly
        // 10 characters; digits are not checked. The date range is validated last, in
        // "validatebothFromToDate" mode, and a false result sends nothing.
        if (!senderMobile.isEmpty() && senderMobile.length() != 10) {
            BasePage.showMessage(MoneyTransferReport.this, "Please Enter 10 Digit Sender Mobile No", MessageType.error);
        } else if (!recipientMobile.isEmpty() && recipientMobile.length() != 10) {
            BasePage.showMessage(MoneyTransferReport.this, "Please Enter 10 Digit Recepient Mobile No", MessageType.error);
        } else if (basePage.validateDateRange(MoneyTransferReport.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
            try

            {
                if (BasePage.isInternetConnected(MoneyTransferReport.this)) {

                    // The request arguments are the from date, the to date, the status, then the
                    // recipient mobile before the sender mobile, and a trailing empty string.
                    new TransferReportRequest(this, new TransactionReportCallback() {
                        @Override
                        public void onReportReceived(ArrayList<TransactionRecord> transactionlist) {
                            if (SessionData.getStatusCode().equals("0")) {
                                TransactionRecord.setTransactionList(transactionlist);

                                viewPager.setVisibility(View.VISIBLE);

                                // A new adapter is built for each successful response, so earlier
                                // cards are replaced, not appended. Cards follow the list order,
                                // and each gets 0 as its last field.
                                pagerAdapter = new TransactionPagerAdapter(MoneyTransferReport.this);
                                for (int i = 0; i < transactionlist.size(); i++) {
                                    pagerAdapter.addItem
                                            (new TransactionItem(

                                                    transactionlist.get(i).getTransactionId(),
                                                    transactionlist.get(i).getTransactionDate(),
                                                    transactionlist.get(i).getSenderMobile(),
                                                    transactionlist.get(i).getRecipientName(),
                                                    transactionlist.get(i).getRecipientMobile(),
                                                    transactionlist.get(i).getAccountNo(),
                                                    transactionlist.get(i).getBankName(),
                                                    transactionlist.get(i).getIfscCode(),
                                                    transactionlist.get(i).getAmount(),
                                                    transactionlist.get(i).getStatus(),
                                                    transactionlist.get(i).getBankRefNo(),
                                                    0));
                                }

                                pageTransformer = new CardScaleListener(viewPager, pagerAdapter);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setPageTransformer(false, pageTransformer);
                                // Keeps up to three pages on each side of the current card alive,
                                // so neighbouring cards stay laid out for the scale transform.
                                viewPager.setOffscreenPageLimit(3);


                                BasePage.closeProgressDialog();

                            } else {
                                // The progress dialog is closed on both outcomes before any error
                                // message appears.
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(MoneyTransferReport.this, SessionData.getStatusMessage(), MessageType.error);
                            }
                        }
                    }

                            , fromDate, toDate, status, recipientMobile, senderMobile, ""
                    ).start("EKO_TransactionReport");
                }
                else
                {
                    BasePage.showMessage(MoneyTransferReport.this, getResources().getString(StringIds.checkinternet), MessageType.error);
                }
            } catch (
                    Exception ex)

            {
                // Failures while building or starting the request are printed and reported to
                // Crashlytics without a user message.
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }

        }
    }

}
