package com.solritra.ntdmoneytransfer;

import android.util.Log;

import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;

import e.b.e.a_2;
import e.b.g.p;
import e.c.a.a.c_2;

import org.json.JSONObject;

class TransactionChargeCallback implements p {
    final NTDMTSend activity;
    final int mode;
    final String amount;

    TransactionChargeCallback(NTDMTSend activity, int mode, String amount) {
        this.activity = activity;
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    public void a(a_2 anError) {
        if (anError.b() != 0) {
            Log.d(activity.logTag, "onError errorCode : " + anError.b());
            Log.d(activity.logTag, "onError errorBody : " + anError.a());
        }
        Log.d(activity.logTag, "onError errorDetail : " + anError.c());
        BasePage.closeProgressDialog();
        activity.ntdBasePage.showError(activity, activity.getResources().getString(StringIds.common_error));
    }

    @Override
    public void b(String response) {
        if (!response.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(activity.logTag, "" + jsonObj);
                JSONObject msgObject = jsonObj.getJSONObject("MRRESP");
                int status = msgObject.getInt("STCODE");
                BasePage.closeProgressDialog();
                if (status == 0) {
                    String mode_ = mode == 1 ? "IMPS" : "NEFT";
                    activity.transactionCharge = msgObject.getString("STMSG");
                    String message = "Recpient Name : " + activity.selectedRecipient.getRecipientName() + "\nBank Name : " + activity.selectedRecipient.getBankName()
                            + "\nA/c no : " + activity.selectedRecipient.getAccountNo() + "\nMobile No : " + activity.selectedRecipient.getRecipientMobile() + "\nAmount : " + amount + "\nTrnMode : " + mode_ + "\nCharge : " + activity.transactionCharge;

                    new c_2(activity)
                            .m(StorageUtils.getDialogTitle())
                            .k(message)
                            .h(ColorIds.dialogInfoBackgroundColor)
                            .j(DrawableIds.ic_dialog_info, ColorIds.white)
                            .g(true)
                            .u(activity.getString(StringIds.dialog_yes_button))
                            .w(ColorIds.dialogInfoBackgroundColor)
                            .v(ColorIds.white)
                            .q(activity.getString(StringIds.dialog_no_button))
                            .s(ColorIds.dialogInfoBackgroundColor)
                            .r(ColorIds.white)
                            .t(new ChargeConfirmListener(this))
                            .p(new e.c.a.a.j.a_2() {
                                @Override
                                public void a() {

                                }
                            })
                            .n();
                } else {
                    activity.ntdBasePage.showError(activity, msgObject.getString("STMSG"));
                    activity.transactionCharge = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                activity.ntdBasePage.showError(activity, activity.getResources().getString(StringIds.common_error));
            }
        }
    }
}
