/*
 * Shows a dialog that asks for a customer mobile number and checks it. A number that is present
 * and exactly ten characters long is stored in CustomerInfo, and the money-transfer send flow
 * opens through MoneyTransferMenu.openSend. onCreateView inflates the layout and finds the views.
 * onActivityCreated runs after it and attaches the click handlers, so the view fields are already
 * set when the handlers are wired.
 */
package com.prinefen;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BasePage;
import com.prinefen.model.CustomerInfo;

public class MobileNumberDialog extends DialogFragment {

    EditText mobileInput;
    Button submitButton, cancelButton;
    String mobileNumber = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mobileInput.getText().toString();
                // Only presence and length are checked. A ten-character entry passes whatever
                // characters it holds, while nine or eleven characters give the length message.
                if(mobileNumber.isEmpty()||mobileNumber.equalsIgnoreCase("")){
                    BasePage.showMessage(getActivity(), getResources().getString(StringIds.plsentermobno), MessageType.error);
                } else if (mobileNumber.length()!=10) {
                    BasePage.showMessage(getActivity(), getResources().getString(StringIds.mobilelength), MessageType.error);
                } else {
                    CustomerInfo.setMobileNumber(mobileNumber);
                    // The dialog closes before openSend runs, and openSend receives the host
                    // activity from getActivity().
                    getDialog().dismiss();
                    MoneyTransferMenu.openSend(getActivity());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.customdilogmtransfer, null, false);
        mobileInput = view.findViewById(R.id.m_mobileno);
        submitButton = view.findViewById(R.id.btn_submit);
        cancelButton = view.findViewById(R.id.btn_cancel);
        // For a dialog fragment, getDialog() already returns the dialog when onCreateView runs, so
        // the title can be set here.
        getDialog().setTitle(getResources().getString(StringIds.mtransfer));
        return view;
    }
}
