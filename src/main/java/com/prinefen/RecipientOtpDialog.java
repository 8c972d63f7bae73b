/*
 * Verifies the OTP sent for deleting a recipient and can ask for a new one. onCreateView inflates
 * the views and reads the "origin" argument. onActivityCreated, which runs later, wires Verify,
 * Cancel and Resend. Verify sends the entered OTP through OtpRequest as "EKO_SubmitDROTP". On
 * status "0" in SessionData it closes, and when origin is "rec_list_delete" it asks the host
 * activity to refresh its recipient list from ResponseData. Resend sends "EKO_ResendDROTP" with an
 * empty OTP and shows the server message as a toast when it succeeds.
 */
package com.prinefen;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.norvalia.AppSession.SessionData;
import com.norvalia.interfaces.ResponseCallback;
import com.crashlytics.android.Crashlytics;
import com.prinefen.callback.RecipientsRefreshListener;
import com.prinefen.model.ResponseData;
import com.prinefen.recipient.OtpRequest;

public class RecipientOtpDialog extends DialogFragment {

    EditText otpInput;
    Button verifyButton, cancelButton;
    TextView resendOtpText, headText;
    /**
     * origin stays "" unless the "origin" argument is read in onCreateView.
     */
    String otp = "", origin = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = otpInput.getText().toString();
                // Only empty text is refused. The OTP length or format is not checked here.
                if(otp.isEmpty()||otp.equalsIgnoreCase("")){
                    BasePage.showMessage(getActivity(),"Please Enter OTP", MessageType.error);
                } else {
                    try {
                        if(!BasePage.isInternetConnected(getActivity())){
                            BasePage.showMessage(getActivity(),getResources().getString(StringIds.checkinternet), MessageType.error);
                        } else {

                            new OtpRequest(getActivity(), new ResponseCallback() {
                                @Override
                                public void onResponse(String response) {
                                    // The outcome comes from SessionData's status code and
                                    // message, not from the response string passed to the
                                    // callback.
                                    if(SessionData.getStatusCode().equals("0")){
                                        getDialog().dismiss();
                                        // For any other origin the dialog just closes without a
                                        // refresh. With this origin, the host activity must
                                        // implement RecipientsRefreshListener, or the cast throws
                                        // ClassCastException.
                                        if(origin.equalsIgnoreCase("rec_list_delete")){
                                            ((RecipientsRefreshListener)getActivity()).refreshRecipients(ResponseData.getRecords(), false);
                                        }
                                    } else {
                                        BasePage.showMessage(getActivity(), SessionData.getStatusMessage(), MessageType.error);
                                    }
                                }
                            }, otp).start("EKO_SubmitDROTP");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!BasePage.isInternetConnected(getActivity())){
                        BasePage.showMessage(getActivity(),getResources().getString(StringIds.checkinternet), MessageType.error);
                    } else {

                        new OtpRequest(getActivity(), new ResponseCallback() {
                            @Override
                            public void onResponse(String response) {
                                if(SessionData.getStatusCode().equals("0")){
                                    Toast.makeText(getActivity(), SessionData.getStatusMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    BasePage.showMessage(getActivity(), SessionData.getStatusMessage(), MessageType.error);
                                }
                            }
                        }, "").start("EKO_ResendDROTP");
                    }
                } catch (Exception e){
                    Crashlytics.logException(e);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.customdilog_otp, null, false);
            otpInput = view.findViewById(R.id.otp);
            verifyButton = view.findViewById(R.id.btnVerify);
            cancelButton = view.findViewById(R.id.btnCancel);
            resendOtpText = view.findViewById(R.id.resend_otp);
            headText = view.findViewById(R.id.head_text);
            headText.setText("Delete Recepient OTP");
            // If there are no arguments, getString throws NullPointerException and the catch logs
            // it. The views are already found by then, so the view is still returned and origin
            // stays "", which skips the refresh.
            origin = getArguments().getString("origin");
        } catch (NullPointerException e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }
}
