/*
 * Verifies a sender OTP tied to a reference number and can request a fresh OTP. The reference
 * lives both in a field and in the arguments bundle. onCreateView reloads the field from the
 * bundle, and a successful resend writes OtpRequest.refNumber into both. Verify sends the OTP and
 * the current reference as "EKO_SubmitCOTP". On status "0" it closes, starts MoneyTransferSend and
 * finishes the host activity. Both server callbacks return early once the fragment is detached or
 * has no dialog.
 */
package com.prinefen;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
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
import com.prinefen.recipient.OtpRequest;

/**
 * The ValidFragment lint check is silenced because of the package-private constructor that takes a
 * reference. Recreation by the system uses the public no-argument constructor, and the reference
 * comes back from the arguments.
 */
@SuppressLint("ValidFragment")
public class SenderOtpDialog extends DialogFragment {

    EditText otpInput;
    Button verifyButton, cancelButton;
    TextView resendOtpText, headText;
    String otpReference = "";

    /**
     * The no-argument constructor leaves otpReference empty. The reference passed through the
     * other constructor is kept in the arguments, so it survives when the system recreates this
     * fragment.
     */
    public SenderOtpDialog(){
        this("");
    }

    /**
     * setArguments here runs before the fragment is attached, which setArguments requires.
     */
    SenderOtpDialog(String otpReference){
        this.otpReference = otpReference;
        Bundle args = new Bundle();
        args.putString("otpReference", otpReference);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = otpInput.getText().toString();
                if(otp.isEmpty()){
                    BasePage.showMessage(getActivity(),"Please Enter OTP", MessageType.error);
                } else {
                    try {
                        if(!BasePage.isInternetConnected(getActivity())){
                            BasePage.showMessage(getActivity(),getResources().getString(StringIds.checkinternet), MessageType.error);
                        } else {
                            new OtpRequest(getActivity(), new ResponseCallback() {
                                @Override
                                public void onResponse(String response) {
                                    // A dialog closed or left before the answer has no host.
                                    if (!isAdded() || getDialog() == null) return;
                                    if(SessionData.getStatusCode().equals("0")){
                                        getDialog().dismiss();
                                        Intent intent = new Intent(getActivity(), MoneyTransferSend.class);
                                        getActivity().startActivity(intent);
                                        // Finishing the host after starting MoneyTransferSend
                                        // means Back from that screen does not return to the host.
                                        getActivity().finish();
                                    } else {
                                        BasePage.showMessage(getActivity(), SessionData.getStatusMessage(), MessageType.error);
                                    }
                                }
                            }, otp, otpReference).start("EKO_SubmitCOTP");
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
                                if (!isAdded() || getDialog() == null) return;
                                if(SessionData.getStatusCode().equals("0")){
                                    Toast.makeText(getActivity(), "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                                    // The new reference is read from OtpRequest's static
                                    // refNumber. It is also written into the arguments so that a
                                    // recreated fragment submits with it and not the first
                                    // reference.
                                    otpReference = OtpRequest.refNumber;
                                    getArguments().putString("otpReference", otpReference);
                                } else {
                                    BasePage.showMessage(getActivity(), SessionData.getStatusMessage(), MessageType.error);
                                }
                            }
                        }, "").start("EKO_ResendCOTP");
                    }
                } catch (Exception e){
                    Crashlytics.logException(e);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.customdilog_otp, null, false);
        otpInput = view.findViewById(R.id.otp);
        verifyButton = view.findViewById(R.id.btnVerify);
        cancelButton = view.findViewById(R.id.btnCancel);
        resendOtpText = view.findViewById(R.id.resend_otp);
        headText = view.findViewById(R.id.head_text);
        headText.setText("Sender OTP");
        // getArguments() is never null here because both constructors call setArguments. The field
        // is overwritten with the bundle value, so a reference saved by an earlier resend is kept.
        otpReference = getArguments().getString("otpReference");
        return view;
    }
}
