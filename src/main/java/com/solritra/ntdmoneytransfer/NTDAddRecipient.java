/*
 * Shows a form for a new beneficiary and fills its bank spinner from the local bank table. When
 * that table is empty at start, BankListLoader fetches the list, and its callback rebuilds the
 * spinner on status 0. The sender mobile comes from PrefsManager; if none was saved, it goes out
 * as an empty string. The entry is sent through NTDBasePage.post, and only a code 0 reply finishes
 * the screen with RESULT_OK.
 */
package com.solritra.ntdmoneytransfer;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.StatusCallback;
import com.norvalia.XmlRequestBuilder;
import com.prinefen.recipient.BankListLoader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds a beneficiary for the sender NTDMTSend looked up (NAR to DMRService.asmx): name, mobile, account, IFSC and
 * a bank of the bank table (filled through BankListLoader when empty). Code 0 returns RESULT_OK; else the message.
 */
public class NTDAddRecipient extends AppCompatActivity {

    private EditText nameInput, mobileInput, accountInput, ifscInput;
    private Spinner bankSpinner;
    /**
     * bankIds and bankNames run in parallel: the spinner shows bankNames, and a selected position
     * indexes bankIds for the same row.
     */
    private final ArrayList<String> bankIds = new ArrayList<>();
    private final ArrayList<String> bankNames = new ArrayList<>();
    private final NTDBasePage ntdBasePage = new NTDBasePage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntd_add_recipient);
        setTitle(R.string.ntd_add_beneficiary);
        nameInput = findViewById(R.id.rec_name);
        mobileInput = findViewById(R.id.rec_mobno);
        accountInput = findViewById(R.id.acno);
        ifscInput = findViewById(R.id.ifsc);
        bankSpinner = findViewById(R.id.ntd_bank);
        Button submit = findViewById(R.id.btnSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBeneficiary();
            }
        });
        // loadBanks always sets an adapter, even an empty one. The remote list is requested only
        // when it reports no rows, and the callback then calls loadBanks again to rebuild both
        // lists from the table.
        if (!loadBanks()) {
            new BankListLoader(this, new StatusCallback() {
                @Override
                public void showStatusMessage() {
                    // The outcome of the load is read from the shared ResponseStatus, not passed
                    // to the callback.
                    if (ResponseStatus.getStatusCode().equals("0")) {
                        loadBanks();
                    } else {
                        ntdBasePage.showError(NTDAddRecipient.this, ResponseStatus.getStatusMessage());
                    }
                }
            }).load("EKO_GetBankList");
        }
    }

    /** Fills the bank list from the bank table; false when the table is empty. */
    private boolean loadBanks() {
        // Clearing first keeps the lists from doubling when the loader's callback calls this a
        // second time.
        bankIds.clear();
        bankNames.clear();
        Cursor cursor = new DatabaseHelper(this).getAllRows(DatabaseHelper.TABLE_BANK);
        while (cursor.moveToNext()) {
            bankIds.add(cursor.getString(cursor.getColumnIndex("BankID")));
            bankNames.add(cursor.getString(cursor.getColumnIndex("BankName")));
        }
        cursor.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, bankNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);
        return !bankIds.isEmpty();
    }

    private void addBeneficiary() {
        // The position is -1 when the spinner has nothing selected, for example before any bank
        // has arrived, so no request goes out without a bank.
        int position = bankSpinner.getSelectedItemPosition();
        if (position < 0) {
            ntdBasePage.showError(this, "Kindly Select Bank");
            return;
        }
        String sender = new PrefsManager(this).getString(PrefsManager.KEY_SENDER, "");
        // Integer.parseInt on the stored BankID throws NumberFormatException for a non-numeric id;
        // nothing here catches it.
        String request = XmlRequestBuilder.buildBeneficiaryXml("NAR", sender, nameInput.getText().toString(),
                mobileInput.getText().toString(), accountInput.getText().toString(), ifscInput.getText().toString(),
                Integer.parseInt(bankIds.get(position)));
        // NTDBasePage.post closes this progress dialog on every reply and on network failure.
        BasePage.showProgressDialog(this);
        ntdBasePage.post(this, request, "NTD_AddRecipient", new NTDBasePage.Reply() {
            @Override
            public void ok(JSONObject result) {
                // Only the code 0 path sets RESULT_OK; any other code leaves the screen open and
                // shows the server message.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
