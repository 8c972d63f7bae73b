/*
 * Shows the result of a completed send. It displays the transaction id held in ResponseData's
 * api-key slot, the server time, the amount kept in the response-message slot, and the name and
 * initials of the recipient in record 0. Back finishes this screen. Home sends a local "goBack"
 * broadcast and then finishes.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prinefen.model.ResponseData;

public class MoneyTransferSendSuccess extends AppCompatActivity {

    TextView detailText, timeText, amountText, initialsText, nameText, backButton, homeButton;
    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_success);
        detailText = findViewById(R.id.tv_PaySuccessDetail);
        timeText = findViewById(R.id.tv_PaySuccessTime);
        amountText = findViewById(R.id.tv_PaySuccessAmount);
        initialsText = findViewById(R.id.txt_profile);
        nameText = findViewById(R.id.tv_PaySuccessName);
        backButton = findViewById(R.id.btn_PaySuccessBack);
        homeButton = findViewById(R.id.btn_PaySuccessHome);
        detailText.setText(getResources().getString(StringIds.paysuccess_txn_id) + ": " + ResponseData.getApiKey());
        timeText.setText(ResponseData.getServerTime());
        amountText.setText(ResponseData.getResponseMessage());
        nameText.setText(ResponseData.getRecords().get(0).getRecipientName());
        // If the recipient name is null, the contains call throws before the null check inside can
        // run. An empty name also throws at charAt(0).
        String senderName = ResponseData.getRecords().get(0).getRecipientName();
        // Initials take the first character plus the character after each whitespace. For example,
        // "ab cd ef" gives "ace", "ab " gives "a", and "ab  cd" gives "a c" because the first of
        // two spaces appends the second space.
        StringBuilder initials = new StringBuilder();
        if (senderName.contains(" ")) {
            if (senderName != null)
            {
                initials.append(senderName.charAt(0));
                for (int k = 0; k < senderName.length(); k++) {

                    // take the first letter after each whitespace
                    char ch = senderName.charAt(k);
                    // The k + 1 bound stops a trailing whitespace from reading past the end of the
                    // name.
                    if (Character.isWhitespace(ch) && k + 1 < senderName.length()) {
                        initials.append(senderName.charAt(k+1));
                    }
                }
            }
        }else {
            initials.append(senderName.charAt(0));
        }
        initialsText.setText(initials.toString());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentDrawerMenu = new Intent("goBack");
                // The broadcast goes only to receivers registered with this app's
                // LocalBroadcastManager, and it is sent before this screen closes.
                LocalBroadcastManager.getInstance(MoneyTransferSendSuccess.this).sendBroadcast(intentDrawerMenu);
                finish();
            }
        });

    }

}
