/*
 * Shared static helpers for the money-transfer screens. menuTitles and menuIcons describe the menu
 * entries, and clearSessionData resets the login state held in SessionStore. Each open method
 * starts one screen for a result with its own request code, so the caller's onActivityResult can
 * tell which screen returned. getBankList is the only instance method: it reads the locally stored
 * bank table into BankListBean objects.
 */
package com.prinefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.DisplayMetrics;

import com.norvalia.AppConstants;
import com.norvalia.AppSession.BankListBean;
import com.norvalia.HelperLib.DatabaseHelper;
import com.prinefen.model.SessionStore;

import java.util.ArrayList;

public class MoneyTransferMenu extends androidx.appcompat.app.AppCompatActivity {

    /**
     * menuTitles and menuIcons are parallel arrays, so the title and icon at the same index
     * describe one entry and both must keep six entries in the same order.
     */
    public static String[] menuTitles =
            new String[] { "Sender Enroll", "Upload KYC", "Send Money", "Enquiry","Refund","Report" };
    public static int[] menuIcons =
            new int[] { MessageType.registration, MessageType.upload_kyc,MessageType.send_money, MessageType.enquiry,MessageType.refund,MessageType.reports };

    DatabaseHelper dbHelper;

    /**
     * Empties every SessionStore field set here and sets status to 0, but the separator goes back
     * to AppConstants.defaultKyc rather than to an empty string.
     */
    public static void clearSessionData(){
        SessionStore.setSeparator(AppConstants.defaultKyc);
        SessionStore.setPin("");
        SessionStore.setCode("");
        SessionStore.setSecret("");
        SessionStore.setSessionId("");
        SessionStore.setUserId("");
        SessionStore.setMobile("");
        SessionStore.setAddress("");
        SessionStore.setName("");
        SessionStore.setEmail("");
        SessionStore.setUserType("");
        SessionStore.setAgentId("");
        SessionStore.setToken("");
        SessionStore.setMessage("");
        SessionStore.setStatus(0);
    }

    /**
     * Request code 300 marks the report screen, and the caller's tag travels in the "tag" extra.
     */
    public static void openReport(Activity activity,String tag){
        Intent reportIntent=new Intent(activity, MoneyTransferReport.class);
        reportIntent.putExtra("tag",tag);
        activity.startActivityForResult(reportIntent,300);
    }


    public static void openRegistration(Activity activity){
        activity.startActivityForResult(new Intent(activity, MoneyTransferRegistration.class),200);
    }

    public static void openAddKyc(Activity activity){
        Intent ad=new Intent(activity, MoneyTransferAddKYCDetail.class);
        ad.putExtra("from","MTH");
        activity.startActivityForResult(ad,AppConstants.kycRequestCode);

    }

    public static void openSend(Activity activity){
        activity.startActivityForResult(new Intent(activity, MoneyTransferSend.class),400);

    }

    public static void openRefund(Activity activity){
        activity.startActivityForResult(new Intent(activity, MoneyTransferRefund.class),500);

    }


    /**
     * The result is not rounded: 16 dip at density 2.0 gives 32.0 pixels, and at density 1.5 it
     * gives 24.0.
     */
    public static float dipToPixels(int dipValue, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dipValue * metrics.density;
    }

    /**
     * Each call stores a new DatabaseHelper in dbHelper, copies every row of the bank-list table,
     * and closes both the cursor and the helper before returning. A null or empty cursor yields an
     * empty list.
     */
    public ArrayList<BankListBean> getBankList(Context bankListContext) {
        dbHelper = new DatabaseHelper(bankListContext);
        BankListBean objBankListBEAN;
        ArrayList<BankListBean> arraylist = new ArrayList<>();

        Cursor bankListC = dbHelper
                .getData(DatabaseHelper.tableBankList);

        if (bankListC != null && bankListC.getCount() > 0) {

            if (bankListC.moveToFirst()) {
                do {

                    objBankListBEAN = new BankListBean();
                    objBankListBEAN.setBankId(bankListC.getString(bankListC
                            .getColumnIndex("BankID")));
                    objBankListBEAN.setBankCode(bankListC.getString(bankListC
                            .getColumnIndex("BankCode")));
                    objBankListBEAN.setBankName(bankListC.getString(bankListC
                            .getColumnIndex("BankName")));
                    objBankListBEAN.setIfscStatus(bankListC.getInt(bankListC
                            .getColumnIndex("IFSCStatus")));
                    objBankListBEAN.setChannels(bankListC.getInt(bankListC
                            .getColumnIndex("Channels")));
                    // Only a stored value of 1 becomes true, and 0 or any other integer becomes
                    // false.
                    objBankListBEAN.setVerification(bankListC.getInt(bankListC
                            .getColumnIndex("Verifications")) == 1 ? true : false);
                    objBankListBEAN.setMasterIfsc(bankListC.getString(bankListC
                            .getColumnIndex("MasterIFSC")));

                    arraylist.add(objBankListBEAN);


                } while (bankListC.moveToNext());
            }

        }
        // The cursor is closed before its helper, and it is closed even when it held no rows.
        if (bankListC != null) bankListC.close();
        dbHelper.close();
        return arraylist;
    }

}
