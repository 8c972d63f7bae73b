package com.solritra.ntdmoneytransfer;

import android.util.Log;

import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;

import e.b.e.a_2;
import e.b.g.p;

import org.json.JSONObject;

class EnrollResponseCallback implements p {
    final RegisterClickListener listener;
    final String mobile;

       EnrollResponseCallback(RegisterClickListener listener, String mobile) {
        this.listener = listener;
        this.mobile = mobile;
    }

    @Override
    public void a(a_2 anError) {
        BasePage.closeProgressDialog();
        if (anError.b() != 0) {
            Log.d(listener.activity.logTag, "onError errorCode : " + anError.b());
            Log.d(listener.activity.logTag, "onError errorBody : " + anError.a());
        }
        Log.d(listener.activity.logTag, "onError errorDetail : " + anError.c());
        listener.activity.ntdBasePage.showError(listener.activity, listener.activity.getResources().getString(StringIds.common_error));
    }

    @Override
    public void b(String response) {
        Log.d(listener.activity.logTag, response);
        if (!response.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(listener.activity.logTag, "" + jsonObj);


                JSONObject jsonobject = jsonObj.getJSONObject("MRRESP");
                int status = jsonobject.getInt("STCODE");
                BasePage.closeProgressDialog();

                if (status == 0) {
                    int otpReq = jsonobject.getInt("OTPREQ");
                    listener.activity.otpMode = 1;

                    listener.activity.senderMobileInput.setText("");
                    listener.activity.registrationDialog.a();
                    if (otpReq == 1) {
                        listener.activity.otpMode = 1;
                        listener.activity.otpDialog = new e.e.a.a.a_2.c_2(listener.activity)
                                .d(StorageUtils.getDialogIcon())
                                .e("Add Customer OTP")
                                .c(listener.activity.otpView)
                                .b(false)
                                .a();

                        listener.activity.otpDialog.c();

                    } else {
                        listener.activity.otpMode = 0;
                        new e.c.a.a.d_2(listener.activity)
                                .m(StorageUtils.getDialogTitle())
                                .k(jsonobject.getString("STMSG"))
                                .h(ColorIds.dialogSuccessBackgroundColor)
                                .j(DrawableIds.ic_success, ColorIds.white)
                                .g(false)
                                .s(listener.activity.getString(StringIds.dialog_ok_button))
                                .u(ColorIds.dialogSuccessBackgroundColor)
                                .t(ColorIds.white)
                                .r(new EnrollOkListener(this))
                                .n();
                    }
                } else {
                    listener.activity.ntdBasePage.showError(listener.activity, jsonobject.getString("STMSG"));
                }
            } catch (Exception ex) {
                BasePage.closeProgressDialog();
                listener.activity.ntdBasePage.showError(listener.activity, listener.activity.getResources().getString(StringIds.common_error));
                ex.printStackTrace();
            }
        }
    }
}
