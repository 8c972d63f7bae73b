package com.solritra.ntdmoneytransfer.listener;

import com.solritra.ntdmoneytransfer.model.Beneficiary;

import java.util.ArrayList;

/** What the beneficiary list tells its screen. */
public interface RecipientActionListener {
    void onBeneficiaryAdded(ArrayList<Beneficiary> beneficiaryList);

    /** type 1: the server asks an OTP (otp pre-fills it) before benId is deleted; otherwise the list left after the delete. */
    void onBeneficiaryUpdated(String benId, int type, String otp, ArrayList<Beneficiary> beneficiaryList);

    void onRecipientSelected(int position);
}
