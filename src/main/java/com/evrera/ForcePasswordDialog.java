/*
 * Collects a new password twice and sends ChangePassword only when it is non-empty and both
 * entries match; the old password is read from the hosting LoginActivity. The reply comes through
 * ServiceClient.ReplyListener into onChangeReply, which closes the progress dialog. On STCODE "0"
 * it dismisses the dialog and opens HomePage; otherwise it shows the server's STMSG, or a generic
 * error when there is no reply.
 */
package com.evrera;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BasePage;
import com.norvalia.ServiceClient;
import com.norvalia.XmlRequestBuilder;

import org.json.JSONObject;

/**
 * Shown after a login whose post-login action asks for a new password: the user must change it
 * before reaching the home screen.
 */
public class ForcePasswordDialog extends DialogFragment {

    EditText newPasswordField, confirmPasswordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.force_password, container, false);
        getDialog().setTitle(R.string.change_password);
        newPasswordField = (EditText) view.findViewById(R.id.new_password);
        confirmPasswordField = (EditText) view.findViewById(R.id.confirm_password);
        Button submitButton = (Button) view.findViewById(R.id.btn_change_password);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = newPasswordField.getText().toString();
                if (newPassword.isEmpty()) {
                    BasePage.showAlert(getActivity(), getString(R.string.plsenterpassword), R.drawable.error);
                } else if (!newPassword.equals(confirmPasswordField.getText().toString())) {
                    BasePage.showAlert(getActivity(), getString(R.string.password_mismatch), R.drawable.error);
                } else {
                    // The cast requires LoginActivity as the host; its password field, kept from
                    // the login, is sent as the old password.
                    changePassword(((LoginActivity) getActivity()).password, newPassword);
                }
            }
        });
        return view;
    }

    private void changePassword(String oldPassword, String newPassword) {
        BasePage.showProgressDialog(getActivity());
        ServiceClient.call(getActivity(), XmlRequestBuilder.buildChangePasswordXml(oldPassword, newPassword), "ChangePassword",
                new ServiceClient.ReplyListener() {
                    @Override
                    public void onReply(JSONObject reply) {
                        onChangeReply(reply);
                    }
                });
    }

    private void onChangeReply(JSONObject reply) {
        BasePage.closeProgressDialog();
        // The reply can arrive after the dialog has been detached; getActivity is then null, and
        // only the progress dialog is closed.
        if (getActivity() == null) {
            return;
        }
        if (reply == null) {
            BasePage.showAlert(getActivity(), getString(R.string.error_occured), R.drawable.error);
        } else if (reply.optString("STCODE").equals("0")) {
            dismiss();
            startActivity(new Intent(getActivity(), HomePage.class));
        } else {
            BasePage.showAlert(getActivity(), reply.optString("STMSG"), R.drawable.error);
        }
    }
}
