/*
 * Activity that collects identity-proof details: a proof type from a spinner, an ID value, two
 * proof files and a customer photo, each picked as a PDF or an image. A picked file is encoded to
 * a string and kept in SessionStore together with a "jpeg" or "pdf" tag. In "MTR" mode the form
 * refills from those stored values and submit hands a status back to the caller; in "MTH" mode it
 * asks for a 10-digit mobile and uploads through KycRequest. Each tile's click listener sets
 * selectedProofIndex before the picker dialog opens, and that index later routes the picker result
 * to slot 1, 2 or 3. A PDF result needs READ_EXTERNAL_STORAGE; while that is being requested the
 * result Intent waits in pendingIntent and is replayed from onRequestPermissionsResult.
 */
package com.prinefen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AppSession.ProofType;
import com.norvalia.AppSession.ResponseData;
import com.norvalia.BasePage;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.OptionSelectListener;
import com.norvalia.callback.ProofTypeListCallback;
import com.norvalia.interfaces.ResponseCallback;
import com.norvalia.imagepicker.ImagePicker;
import com.norvalia.webservice.IdTypeListRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.adapter.ProofTypeAdapter;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.SessionStore;
import com.prinefen.recipient.KycRequest;

import java.util.ArrayList;

public class MoneyTransferAddKYCDetail extends MoneyTransferMenu implements OptionSelectListener {

    EditText proofValueInput, pinPwdInput, mobileInput, ucnInput;
    TextInputLayout mobileInputLayout;
    Button submitButton;
    CheckBox confirmCheckBox;
    Spinner proofSpinner;
    TextView proofText1, proofText2, proofText3;
    ArrayList<ProofType> proofTypes;
    ProofTypeAdapter proofAdapter;
    ImageView proofImage1, proofImage2, customerPhoto;
    Intent resultIntent;
    /**
     * Slot that the next picker result fills: 1 and 2 are the proof tiles, 3 is the customer
     * photo. Click listeners set it before the picker opens.
     */
    int selectedProofIndex;
    static ArrayList<String> selectedPaths = new ArrayList<>();
    static ArrayList<String> selectedNames = new ArrayList<>();
    BasePage basePage;
    /**
     * PDF picker result held while storage permission is requested, so it can be processed once
     * the permission is granted.
     */
    Intent pendingIntent;
    String mobileNumber = "";
    /**
     * Taken from the launching intent's "from" extra; "MTH" uploads from this screen, "MTR"
     * returns the data to the caller.
     */
    String fromScreen = "";
    DatabaseHelper proofDbHelper;
    /**
     * Picker dialog choices; onOptionSelected receives the index of the one chosen, so their order
     * must match the check there that 0 means PDF.
     */
    CharSequence[] pickerOptions = {"PDF", "Image"};

    /**
     * Empties the form after a successful upload: tiles shown with the gallery placeholder on
     * green, file-name labels hidden, inputs cleared and confirmation unticked. The mobile field
     * is cleared only in MTH mode, the only mode where it is visible.
     */
    private void resetForm() {
        proofImage1.setVisibility(View.VISIBLE);
        proofImage2.setVisibility(View.VISIBLE);
        customerPhoto.setVisibility(View.VISIBLE);
        proofText1.setVisibility(View.GONE);
        proofText2.setVisibility(View.GONE);
        proofText3.setVisibility(View.GONE);
        if (fromScreen.equalsIgnoreCase("MTH")) {
            mobileInput.setText("");
        }
        // Reattaching the adapter puts the spinner back on its first entry.
        proofSpinner.setAdapter(proofAdapter);
        proofValueInput.setText("");
        pinPwdInput.setText("");
        ucnInput.setText("");

        // The getDrawable overload that takes a theme needs API 21; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            proofImage1.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
            proofImage2.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
            customerPhoto.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
        }
        else {
            proofImage1.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
            proofImage2.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
            customerPhoto.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
        }

        // getColor with a theme argument needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            proofImage1.setBackgroundColor(getResources().getColor(ColorIds.green, null));
            proofImage2.setBackgroundColor(getResources().getColor(ColorIds.green, null));
            customerPhoto.setBackgroundColor(getResources().getColor(ColorIds.green, null));
        }
        else {
            proofImage1.setBackgroundColor(getResources().getColor(ColorIds.green));
            proofImage2.setBackgroundColor(getResources().getColor(ColorIds.green));
            customerPhoto.setBackgroundColor(getResources().getColor(ColorIds.green));
        }

        confirmCheckBox.setChecked(false);
    }

    /**
     * Fills proofTypes from the local proofTypeTable when it has rows. Otherwise it asks the
     * server, and the spinner is filled only in the callback, and only when the status code is
     * "0". If the table is empty and the request fails, the list stays empty and the spinner keeps
     * whatever adapter it had.
     */
    public void loadProofTypes() {

        Cursor cursor = proofDbHelper.getTableData(DatabaseHelper.proofTypeTable);
        proofTypes = new ArrayList<ProofType>();

        if(cursor == null || cursor.getCount() <= 0) {
            try {
                IdTypeListRequest idTypeRequest = new IdTypeListRequest(MoneyTransferAddKYCDetail.this, new ProofTypeListCallback() {

                    @Override
                    public void onListReceived(ArrayList<ProofType> idTypeList) {
                        if (ResponseData.getStatusCode().equalsIgnoreCase("0")) {
                            proofTypes = idTypeList;
                            populateProofSpinner(proofTypes);
                        }
                    }

                }, "IDC", "IDN");
                idTypeRequest.request("EKO_GetIDTypeList");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            // Rows are appended in cursor order, so spinner position i is proofTypes index i;
            // submit relies on this when it reads the ID.
            cursor.moveToFirst();
            do {
                String name = cursor.getString(cursor.getColumnIndex("ProofName"));
                int code = cursor.getInt(cursor.getColumnIndex("ID"));

                ProofType proofType = new ProofType();
                proofType.setId(code);
                proofType.setProofName(name);
                proofTypes.add(proofType);
            } while(cursor.moveToNext());

            populateProofSpinner(proofTypes);
        }
        // Closed on both paths; the remote path never reads rows from it.
        if (cursor != null) cursor.close();
    }

    /**
     * Builds a new adapter over the given list and restores the position that an earlier submit
     * saved with setStatus. Only positions above 0 are applied, since 0 is already the default
     * selection.
     */
    public void populateProofSpinner(ArrayList<ProofType> proofTypes) {
        proofAdapter = new ProofTypeAdapter(this,
                Layout.listview_raw, proofTypes);
        proofSpinner.setAdapter(proofAdapter);
        if(SessionStore.getProofTypePosition() > 0)
            proofSpinner.setSelection(SessionStore.getProofTypePosition());
    }



    @Override
    public void onOptionSelected(int position) {
        try {
            Intent intent;
            // position 0 is "PDF", anything else picks an image
            if(position == 0){
                selectedPaths.clear();
                selectedNames.clear();
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a PDF whose content can be
                // opened as a stream; the result comes back under pdfRequestCode.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, Constants.pdfRequestCode);
            }
            else{
                // ImagePicker handles image picking; its result arrives in onActivityResult with
                // imageRequestCode.
                ImagePicker.pickImage(MoneyTransferAddKYCDetail.this,
                        Constants.imageRequestCode);
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the picked file in the slot given by selectedProofIndex. Images are JPEG-compressed
     * at quality 40, encoded to a string and shown in the tile. PDFs are encoded from their file
     * path and shown by file name in place of the tile. Slot 1 uses setSessionId, setPin and
     * setEmail; slot 2 uses setUserId, setCode and setUserType; slot 3 uses setMobile, setSecret
     * and setAgentId, for content, format tag and PDF file name respectively.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.imageRequestCode) {
            Bitmap bitmap = ImagePicker.getImageFromResult(MoneyTransferAddKYCDetail.this, requestCode, resultCode, data);
            // A null bitmap leaves the slot and its stored data unchanged.
            if(bitmap != null) {
                if (selectedProofIndex == 1) {
                    proofText1.setVisibility(View.GONE);
                    proofImage1.setImageBitmap(bitmap);
                    SessionStore.setSessionId(BasePage.encodeBitmap(bitmap,
                            Bitmap.CompressFormat.JPEG, 40));
                    SessionStore.setPin("jpeg");
                }

                if (selectedProofIndex == 2) {
                    proofText2.setVisibility(View.GONE);
                    proofImage2.setImageBitmap(bitmap);
                    SessionStore.setUserId(BasePage.encodeBitmap(bitmap,
                            Bitmap.CompressFormat.JPEG, 40));
                    SessionStore.setCode("jpeg");
                }

                if (selectedProofIndex == 3) {
                    proofText3.setVisibility(View.GONE);
                    customerPhoto.setImageBitmap(bitmap);
                    SessionStore.setMobile(BasePage.encodeBitmap(bitmap,
                            Bitmap.CompressFormat.JPEG, 40));
                    SessionStore.setSecret("jpeg");
                }
            }
        }
        else if(requestCode == Constants.pdfRequestCode) {
            // A null result Intent means nothing to store, so nothing changes.
            if(data != null) {
                // Saved before the permission check so that onRequestPermissionsResult can pass it
                // back through this method.
                pendingIntent = data;
                // Both branches make the same request, which the permission callback answers by
                // replaying this result.
                if (ContextCompat.checkSelfPermission(MoneyTransferAddKYCDetail.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MoneyTransferAddKYCDetail.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(MoneyTransferAddKYCDetail.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                Constants.pdfRequestCode);
                    }
                    else {
                        ActivityCompat.requestPermissions(MoneyTransferAddKYCDetail.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                Constants.pdfRequestCode);
                    }
                }
                else {
                    // Only reached with the permission already granted, whether on the first pass
                    // or on the replay.
                    Uri selectedUri = data.getData();
                    String path = basePage.encodeFile(basePage.getFilePath(selectedUri,
                            MoneyTransferAddKYCDetail.this));
                    String fname = basePage.getFileName(selectedUri, MoneyTransferAddKYCDetail.this);

                    // A null or empty encoding returns before any slot is touched, so an earlier
                    // selection in that slot stays.
                    if (path == null || path.equalsIgnoreCase("")) {
                        return;
                    }

                    if (selectedProofIndex == 1) {
                        SessionStore.setSessionId(path);
                        SessionStore.setPin("pdf");
                        proofImage1.setVisibility(View.GONE);
                        proofText1.setVisibility(View.VISIBLE);
                        proofText1.setText(fname);
                        SessionStore.setEmail(fname);
                    }

                    if (selectedProofIndex == 2) {
                        SessionStore.setUserId(path);
                        SessionStore.setCode("pdf");
                        proofImage2.setVisibility(View.GONE);
                        proofText2.setVisibility(View.VISIBLE);
                        proofText2.setText(fname);
                        SessionStore.setUserType(fname);
                    }

                    if (selectedProofIndex == 3) {
                        SessionStore.setMobile(path);
                        SessionStore.setSecret("pdf");
                        customerPhoto.setVisibility(View.GONE);
                        proofText3.setVisibility(View.VISIBLE);
                        proofText3.setText(fname);
                        SessionStore.setAgentId(fname);
                    }
                }
            }
        }
    }

    /**
     * Back marks the form as not filled through setSeparator. MTH callers get RESULT_OK with no
     * data; other callers get the "status" extra set to statusNotFilled in the fresh resultIntent
     * built in onCreate.
     */
    @Override
    public void onBackPressed() {
        SessionStore.setSeparator(Constants.kycNotFilled);

        if (fromScreen.equalsIgnoreCase("MTH")) {
            setResult(Activity.RESULT_OK);
        }
        else {
            resultIntent.putExtra("status", Constants.statusNotFilled);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.add_kyc_detail);

        // The launch intent is read only for its "from" extra; resultIntent is then replaced by an
        // empty Intent that carries this screen's result back.
        resultIntent = getIntent();
        fromScreen = resultIntent.getStringExtra("from");
        proofTypes = new ArrayList<>();
        proofDbHelper = new DatabaseHelper(MoneyTransferAddKYCDetail.this);

        resultIntent = new Intent();
        proofValueInput = (EditText) findViewById(ViewIds.edit_proofvalue);
        pinPwdInput = (EditText) findViewById(ViewIds.edit_pin_pwd);
        mobileInput = (EditText) findViewById(ViewIds.edit_mobno);
        ucnInput = (EditText) findViewById(ViewIds.edit_ucn);
        mobileInputLayout = (TextInputLayout) findViewById(ViewIds.intMob);
        submitButton = (Button) findViewById(ViewIds.btn_Submit);
        confirmCheckBox = (CheckBox) findViewById(ViewIds.mtransferConfirm);
        proofSpinner = (Spinner) findViewById(ViewIds.spinner_proof);
        proofText1 = (TextView) findViewById(ViewIds.txt_proof1);
        proofText2 = (TextView) findViewById(ViewIds.txt_proof2);
        proofText3 = (TextView) findViewById(ViewIds.txt_proof3);
        proofImage1 = (ImageView) findViewById(ViewIds.proof_1);
        proofImage2 = (ImageView) findViewById(ViewIds.proof_2);
        customerPhoto = (ImageView) findViewById(ViewIds.cust_photo);
        proofText1.setVisibility(View.GONE);
        proofText2.setVisibility(View.GONE);
        proofText3.setVisibility(View.GONE);

        basePage = new BasePage();
        // Sets the size, 100 by 100, that ImagePicker uses for the images it returns.
        ImagePicker.setImageSize(100, 100);

        // MTR mode hides the mobile field and refills the inputs and the three slots from
        // SessionStore, so reopening the screen shows what an earlier submit or pick stored.
        if (fromScreen.equalsIgnoreCase("MTR")) {
            mobileInput.setVisibility(View.GONE);
            mobileInputLayout.setVisibility(View.GONE);

            if (SessionStore.getAddress() != null && !SessionStore.getAddress().isEmpty()) {
                proofValueInput.setText(SessionStore.getAddress());
            }
            if (SessionStore.getToken() != null && !SessionStore.getToken().isEmpty()) {
                pinPwdInput.setText(SessionStore.getToken());
            }
            if (SessionStore.getMessage() != null && !SessionStore.getMessage().isEmpty()) {
                ucnInput.setText(SessionStore.getMessage());
            }

            if (SessionStore.getMessage() != null && !SessionStore.getMessage().isEmpty()) {
                ucnInput.setText(SessionStore.getMessage());
            }
            // Each slot is restored according to its format tag: "pdf" shows the stored file name
            // in place of the tile, and any other tag decodes the content back into a bitmap. A
            // null decode leaves the placeholder.
            if (SessionStore.getSessionId() != null && !SessionStore.getSessionId().isEmpty()) {
                if (SessionStore.getPin().equalsIgnoreCase("pdf")) {
                    proofImage1.setVisibility(View.GONE);
                    proofText1.setVisibility(View.VISIBLE);
                    proofText1.setText(SessionStore.getEmail());
                }
                else {
                    Bitmap bmp = BasePage.decodeBitmap(SessionStore.getSessionId());
                    if (bmp != null) {
                        proofImage1.setImageBitmap(bmp);
                    }
                }
            }

            if (SessionStore.getUserId() != null && !SessionStore.getUserId().isEmpty()) {
                if (SessionStore.getCode().equalsIgnoreCase("pdf")) {
                    proofImage2.setVisibility(View.GONE);
                    proofText2.setVisibility(View.VISIBLE);
                    proofText2.setText(SessionStore.getUserType());
                }
                else {
                    Bitmap bmp = BasePage.decodeBitmap(SessionStore.getUserId());
                    if (bmp != null) {
                        proofImage2.setImageBitmap(bmp);
                    }
                }
            }
            if (SessionStore.getMobile() != null && !SessionStore.getMobile().isEmpty()) {
                if (SessionStore.getSecret().equalsIgnoreCase("pdf")) {
                    customerPhoto.setVisibility(View.GONE);
                    proofText3.setVisibility(View.VISIBLE);
                    proofText3.setText(SessionStore.getAgentId());
                }
                else {
                    Bitmap bmp = BasePage.decodeBitmap(SessionStore.getMobile());
                    if (bmp != null) {
                        customerPhoto.setImageBitmap(bmp);
                    }
                }
                // A stored customer photo also ticks the confirmation box.
                confirmCheckBox.setChecked(true);
            }
        }
        else if (fromScreen.equalsIgnoreCase("MTH")) {
            if (CustomerInfo.getCustomerMobile() != null && !CustomerInfo.getCustomerMobile().equalsIgnoreCase("")) {
                mobileInput.setText(CustomerInfo.getCustomerMobile());
            }
        }

        // Each tile and its file-name label record the slot number and then open the picker
        // dialog; the choice arrives in onOptionSelected and the file in onActivityResult.
        proofImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedProofIndex = 1;
                BasePage.showPickerDialog(MoneyTransferAddKYCDetail.this,
                        pickerOptions);
            }
        });

        proofImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedProofIndex = 2;
                BasePage.showPickerDialog(MoneyTransferAddKYCDetail.this,
                        pickerOptions);
            }
        });

        customerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedProofIndex = 3;
                BasePage.showPickerDialog(MoneyTransferAddKYCDetail.this,
                        pickerOptions);
            }
        });

        proofText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedProofIndex = 1;
                BasePage.showPickerDialog(MoneyTransferAddKYCDetail.this,
                        pickerOptions);
            }
        });

        proofText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedProofIndex = 2;
                BasePage.showPickerDialog(MoneyTransferAddKYCDetail.this,
                        pickerOptions);
            }
        });

        proofText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedProofIndex = 3;
                BasePage.showPickerDialog(MoneyTransferAddKYCDetail.this,
                        pickerOptions);
            }
        });

        // Runs after the views are bound, because the adapter is attached to proofSpinner.
        loadProofTypes();

        // Checks run in order and stop at the first failure with a message: mobile (MTH only),
        // confirmation tick, a proof type, an ID value, at least one of the two proof slots, and
        // the customer photo.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fromScreen.equalsIgnoreCase("MTH")) {
                    mobileNumber = mobileInput.getText().toString();

                    if (mobileNumber.isEmpty() || mobileNumber.equalsIgnoreCase("")) {
                        Resources res = MoneyTransferAddKYCDetail.this.getResources();
                        BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                                res.getString(StringIds.plsentermobno), MessageType.error);
                        return;
                    }

                    // Only the length is checked, so a 9- or 11-character entry stops here with
                    // the mobilelength message.
                    if (mobileNumber.length() != 10) {
                        Resources res = MoneyTransferAddKYCDetail.this.getResources();
                        BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                                res.getString(StringIds.mobilelength), MessageType.error);
                        return;
                    }
                    CustomerInfo.setCustomerMobile(mobileNumber);
                }

                if (!confirmCheckBox.isChecked()) {
                    BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                            "Please Tick " + "Confirm Verified", MessageType.error);
                    return;
                }

                // The position is negative only when nothing is selected, for example when no
                // proof types were loaded.
                if (proofSpinner.getSelectedItemPosition() < 0) {
                    Resources res = MoneyTransferAddKYCDetail.this.getResources();
                    BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                            res.getString(StringIds.plsselid), MessageType.error);
                    return;
                }

                if (proofValueInput.getText().toString().isEmpty()) {
                    Resources res = MoneyTransferAddKYCDetail.this.getResources();
                    BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                            res.getString(StringIds.plsenteridno), MessageType.error);
                    return;
                }

                // Either proof slot alone is enough; only both empty stops the submit.
                if (SessionStore.getSessionId().isEmpty() && SessionStore.getUserId().isEmpty()) {
                    BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                            "Please Select at least one Proof",
                            MessageType.error);
                    return;
                }

                // Slot 3's content is stored through setMobile, so this checks that a customer
                // photo was picked.
                if (SessionStore.getMobile().isEmpty()) {
                    BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                            "Please Select Customer Photo", MessageType.error);
                    return;
                }

                // Stores the chosen type's ID as a string and its spinner position for
                // populateProofSpinner to restore. For example, position 2 whose entry has ID 5
                // gives setName("5") and setStatus(2). The three text inputs follow, then the form
                // is marked filled.
                SessionStore.setName("" + proofTypes.get(proofSpinner.getSelectedItemPosition()).getId());
                SessionStore.setStatus(proofSpinner.getSelectedItemPosition());
                SessionStore.setAddress(proofValueInput.getText().toString());
                SessionStore.setToken(pinPwdInput.getText().toString());
                SessionStore.setMessage(ucnInput.getText().toString());
                SessionStore.setSeparator(Constants.kycFilled);

                // MTH uploads from here. Other modes return statusFilled with resultCodeFilled and
                // finish, with the values already in SessionStore.
                if (fromScreen.equalsIgnoreCase("MTH")) {
                    try {
                        if(BasePage.isInternetAvailable(MoneyTransferAddKYCDetail.this)) {
                            KycRequest kycRequest = new KycRequest(MoneyTransferAddKYCDetail.this, new ResponseCallback() {

                                @Override
                                public void onResponse(String result) {
                                    // Status "0" closes the progress dialog, shows the server
                                    // message as success, and clears the session data and the
                                    // form. Any other status keeps everything entered and shows
                                    // the message as an error.
                                    if (ResponseData.getStatusCode().equalsIgnoreCase("0")) {
                                        mobileInput.requestFocus();
                                        BasePage.closeProgressDialog();

                                        BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                                                ResponseData.getStatusMessage(), MessageType.success);
                                        clearSessionData();
                                        resetForm();
                                    }
                                    else {
                                        BasePage.closeProgressDialog();

                                        BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                                                ResponseData.getStatusMessage(), MessageType.error);
                                    }
                                }
                            });
                            kycRequest.start("EKO_KYCUpload");
                        }else{
                            // With no connection nothing is sent and the entered data stays.
                            BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                                    MoneyTransferAddKYCDetail.this.getResources().getString(StringIds.checkinternet), MessageType.error);
                        }
                    }
                    catch (Exception ex) {
                        // A failure while building or starting the request is printed and sent to
                        // Crashlytics; the form is left as it is.
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                }
                else {
                    resultIntent.putExtra("status", Constants.statusFilled);
                    setResult(Constants.resultCodeFilled, resultIntent);
                    finish();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_rt, menu);
        return true;
    }

    /**
     * Sign-out is sent as a local "drawer_menu" broadcast with the logout label as menu_name, for
     * a receiver to act on. Recharge status opens through a new BasePage. Every item, known or
     * not, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == ViewIds.action_signout) {
            Intent logintent = new Intent("drawer_menu");
            logintent.putExtra("menu_name", getResources().getString(StringIds.btn_logout));
            LocalBroadcastManager.getInstance(MoneyTransferAddKYCDetail.this).sendBroadcast(logintent);
        }
        else if (itemId == ViewIds.action_recharge_status) {
            BasePage bp = new BasePage();
            bp.showRechargeStatus(MoneyTransferAddKYCDetail.this);
        }
        return true;
    }

    /**
     * Answers the storage request made for a PDF pick. When it is granted, pendingIntent is fed
     * back through onActivityResult, which now passes the permission check and stores the file.
     * When it is denied, the PDF is dropped and the user is told the permission is required.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // The request code passed to requestPermissions in onActivityResult.
            case Constants.pdfRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Any error during the replay shows a generic error message instead of
                        // leaving this callback.
                        onActivityResult(Constants.pdfRequestCode, MoneyTransferAddKYCDetail.RESULT_OK, pendingIntent);
                    }catch(Exception ex){
                        BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                                getResources().getString(StringIds.error_occured), MessageType.error);
                        ex.printStackTrace();
                    }
                }
                else {
                    BasePage.showMessage(MoneyTransferAddKYCDetail.this,
                            "Permission Compulsary", MessageType.error);
                }
                break;
            }
        }
    }
}
