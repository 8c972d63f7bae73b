/*
 * Shows a dialog that takes a recipient OTP and submits it with an OtpRequest started as
 * "EKO_SubmitAROTP", or asks for a new one with "EKO_ResendAROTP". onCreateView binds the views
 * and reads the "origin" argument. onActivityCreated, which runs after it, attaches the click
 * handlers that use those views. Results come from the static ServerResponse and ResponseData
 * rather than from the callback's string. The host activity is cast to DialogCallback or
 * RecipientsRefreshListener depending on origin, so it must implement whichever interface that
 * origin uses.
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
import com.norvalia.AppSession.ServerResponse;
import com.norvalia.callback.DialogCallback;
import com.norvalia.interfaces.ResponseCallback;
import com.crashlytics.android.Crashlytics;
import com.prinefen.model.ResponseData;
import com.prinefen.callback.RecipientsRefreshListener;
import com.prinefen.recipient.OtpRequest;

public class OtpDialogFragment extends DialogFragment {

    Button verifyButton,cancelButton;
    EditText otpInput;

    /**
     * Holds the text entered at the last verify click, which is passed to OtpRequest.
     */
    String otpValue="";
    TextView headText,resendOtpText;
    /**
     * Filled from the "origin" argument, and it selects how a successful verify notifies the host.
     * Besides dismissing, only "rec_add", "rec_adapter" and "rec_list_delete" cause any action.
     */
    String origin="";






    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                otpValue = otpInput.getText().toString();

                // An empty entry shows an error and sends nothing, while text made only of spaces
                // is still submitted.
                if(otpValue.isEmpty() || otpValue.equalsIgnoreCase("")){
                    BasePage.showMessage(getActivity(), "Please Enter OTP", MessageType.error);

                    return;
                }

                try {

                    // When offline, only a message is shown and the dialog stays open for another
                    // try.
                    if (!BasePage.isInternetAvailable(getActivity())) {

                        BasePage.showMessage(getActivity(), getResources().getString(StringIds.checkinternet), MessageType.error);
                    } else {
                            new OtpRequest(getActivity(), new ResponseCallback() {
                                @Override
                                public void onResponse(String result) {
                                    // A dialog closed or left before the answer has no host.
                                    if (!isAdded() || getDialog() == null) return;
                                    // A status code of "0" counts as success, and any other code
                                    // shows the server message as an error.
                                    if (ServerResponse.getStatusCode().equals("0")) {
                                        if(origin.equalsIgnoreCase("rec_add")) {
                                            Toast.makeText(getActivity(), ServerResponse.getMessage(), Toast.LENGTH_LONG).show();
                                            ((DialogCallback) getActivity()).onDialogResult(0);
                                        }else if(origin.equalsIgnoreCase("rec_adapter")) {
                                            // The adapter origin shows the server message before
                                            // refreshing, and the delete origin refreshes
                                            // silently. Both pass false, unlike cancel, which
                                            // passes true.
                                            BasePage.showMessage(getActivity(), ServerResponse.getMessage(), MessageType.success);
                                            ((RecipientsRefreshListener) getActivity()).refreshRecipients(ResponseData.getRecords(),false);
                                        }else if(origin.equalsIgnoreCase("rec_list_delete")) {
                                            ((RecipientsRefreshListener) getActivity()).refreshRecipients(ResponseData.getRecords(),false);
                                        }

                                    } else {
                                        BasePage.showMessage(getActivity(), ServerResponse.getMessage(), MessageType.error);
                                    }
                                    // The dialog is dismissed after success and after failure
                                    // alike, so a rejected OTP also closes it.
                                    getDialog().dismiss();
                                }
                            }, otpValue).start("EKO_SubmitAROTP");

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failure while starting the request is logged and reported to Crashlytics,
                    // and the dialog stays open.
                    Crashlytics.logException(ex);
                }
            }
        });

        // Cancel passes null records with true, so the host can tell a cancel from a refresh after
        // a successful OTP; the add-recipient host instead gets result 100, which reloads the list.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();

                getDialog().dismiss();
                if (getActivity() instanceof RecipientsRefreshListener) ((RecipientsRefreshListener) getActivity()).refreshRecipients(null,true);
                else ((DialogCallback) getActivity()).onDialogResult(100);
            }
        });

        // Resend sends an empty OTP value, and the dialog stays open whatever the answer.
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (!BasePage.isInternetAvailable(getActivity())) {

                        BasePage.showMessage(getActivity(), getResources().getString(StringIds.checkinternet), MessageType.error);
                    } else {

                        new OtpRequest(getActivity(), new ResponseCallback() {
                            @Override
                            public void onResponse(String result) {
                                // This uses the same guard as verify, so a dialog that is already
                                // gone ignores a late answer.
                                if (!isAdded() || getDialog() == null) return;
                                if (ServerResponse.getStatusCode().equals("0")) {
                                    Toast.makeText(getActivity(),ServerResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                } else {
                                    BasePage.showMessage(getActivity(), ServerResponse.getMessage(), MessageType.error);
                                }
                            }
                        }, "").start("EKO_ResendAROTP");

                    }
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
            }
        });
    }
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        View rootView = null;
        try {
            // The layout is inflated without a parent, so the dialog supplies the container.
            rootView = inflater.inflate(Layout.customdilog_otp, null,

                    false);

            otpInput=(EditText) rootView.findViewById(ViewIds.otp);
            verifyButton=(Button)rootView.findViewById(ViewIds.btnVerify);
            cancelButton=(Button)rootView.findViewById(ViewIds.btnCancel);
            resendOtpText=(TextView)rootView.findViewById(ViewIds.resend_otp);
            headText=(TextView)rootView.findViewById(ViewIds.head_text);
            // This fixed title replaces whatever header text the layout holds.
            headText.setText("Recepient OTP");
            origin=getArguments().getString("origin");



        } catch (NullPointerException ne) {
            ne.printStackTrace();
            Crashlytics.logException(ne);

        }

        return rootView;

    }
}
