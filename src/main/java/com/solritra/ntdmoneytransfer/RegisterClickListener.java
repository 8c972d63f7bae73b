/*
 * Submit action of the registration form. It checks the form fields in a fixed order, and at the
 * first failure shows an error, moves focus to that field and stops. When every check passes, it
 * posts an NTD_CustomerEnroll request and passes the reply to EnrollResponseCallback along with
 * the entered mobile.
 */
package com.solritra.ntdmoneytransfer;

import android.view.View;

import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.XmlRequestBuilder;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

class RegisterClickListener implements View.OnClickListener {
    /**
     * The screen that owns the registration form, read for its inputs, its state list and its
     * error helper.
     */
    final NTDMTSend activity;

    RegisterClickListener(NTDMTSend activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mobile = activity.senderMobileInput.getText().toString();
        String firstName = activity.senderFirstNameInput.getText().toString();
        String lastName = activity.senderLastNameInput.getText().toString();
        String address1 = activity.senderAddress1Input.getText().toString();
        String address2 = activity.senderAddress2Input.getText().toString();
        String address3 = activity.senderAddress3Input.getText().toString();
        String pinCode = activity.senderPincodeInput.getText().toString();
        String city = activity.senderCityInput.getText().toString();
        if (mobile.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender Mobile No.");
            activity.senderMobileInput.requestFocus();
            return;
        }
        // Only the length is checked: the mobile must be exactly 10 characters, and the characters
        // themselves are not checked.
        if (mobile.length() != 10) {
            activity.ntdBasePage.showError(activity, "Kindly Provide 10 Digit Sender Mobile No.");
            activity.senderMobileInput.requestFocus();
            return;
        }

        if (firstName.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender Name");
            activity.senderFirstNameInput.requestFocus();
           return;
        }

        if (lastName.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender Name");
            activity.senderLastNameInput.requestFocus();
            return;
        }
        if (address1.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender Address");
            activity.senderAddress1Input.requestFocus();
            return;
        }

        if (address2.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender Address");
            activity.senderAddress2Input.requestFocus();
            return;
        }

        if (address3.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender Address");
            activity.senderAddress3Input.requestFocus();
            return;
        }

        if (pinCode.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender Pincode");
            activity.senderPincodeInput.requestFocus();
            return;
        }

        if (city.isEmpty()) {
            activity.ntdBasePage.showError(activity, "Kindly Provide Sender City");
            activity.senderCityInput.requestFocus();
            return;
        }

        // A position below zero means nothing is selected, for example when the state list is
        // empty. Checking it here guards the stateList.get call below.
        if (activity.senderStateSpinner.getSelectedItemPosition() < 0) {
            activity.ntdBasePage.showError(activity, "Kindly Select Sender State");
            activity.senderStateSpinner.requestFocus();
            return;
        }

        // Sends the selected state's name, not its id, looked up at the spinner position in
        // stateList.
        String enrollRequest = activity.basePage.buildSoapEnvelope(XmlRequestBuilder.buildCustomerUpdateXml("NCENR", mobile, firstName, lastName, address1, address2, address3, pinCode, city, activity.stateList.get(activity.senderStateSpinner.getSelectedItemPosition()).getName()), "NTD_CustomerEnroll");


        BasePage.showProgressDialog(activity);

        ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(StorageUtils.getBaseUrl() + "DMRService.asmx");
        anRequest.setContentType("application/soap+xml");
        anRequest.addByteBody(enrollRequest.getBytes());
        anRequest.setTag("NTD_CustomerEnroll");
        anRequest.setPriority(Priority.HIGH);

        // The mobile is passed along so that, after enrollment, the callback can fill the main
        // field and look the sender up again.
        anRequest.build().getAsString(new EnrollResponseCallback(this,mobile));
    }
}
