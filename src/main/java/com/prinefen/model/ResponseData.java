/*
 * Carries data parsed from server replies. Each instance holds one recipient's details, while the
 * reply-wide values (response code, message, transaction status, api key, server time, total count
 * and the record list) live in static fields shared by every caller. Setting any static value
 * replaces it for the whole process, so the last reply processed wins. When an instance is
 * serialized it carries only its own fields, because static fields are not serialized.
 */
package com.prinefen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseData implements Serializable {
    /**
     * Every string starts as "" so its getter returns an empty string, not null, until it is set.
     */
    private String recipientNo="", recipientId="", recipientName="", accountNo="", bankName="", ifsc="", recipientMobile="";
    /**
     * Per-object ints that start at 0.
     */
    private int otpVerifyStatus, impsSchedule;
    /**
     * Set by the static setters and read without an instance; each starts as an empty string.
     */
    private static String responseCode ="", txnStatus = "", responseMessage="";
    /**
     * Null until setRecords is called; getRecords returns this same list object, so changes made
     * through it are seen by every caller.
     */
    static ArrayList<ResponseData> records;
    private static String apiKey="", serverTime="";
    /**
     * Shared across all instances, unlike otpVerifyStatus and impsSchedule, which are per object.
     */
    private static int totalCount;

    public ResponseData() { }

    public static String getResponseMessage() {
        return responseMessage;
    }

    public static ArrayList<ResponseData> getRecords() {
        return records;
    }

    public static void setResponseCode(String responseCode) {
        ResponseData.responseCode = responseCode;
    }

    public static String getResponseCode() {
        return responseCode;
    }

    public static String getApiKey(){return apiKey;}

    public static String getServerTime() {return serverTime;}

    /** The transaction id and time of the last money transfer, shown by MoneyTransferSendSuccess. */
    public static void setApiKey(String value) {apiKey = value;}

    public static void setServerTime(String value) {serverTime = value;}

    public static String getTxnStatus() {return txnStatus;}

    public int getImpsSchedule() {return impsSchedule;}

    public static int getTotalCount() {return totalCount;}

    public int getOtpVerifyStatus() {return otpVerifyStatus;}

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientNo() {
        return recipientNo;
    }

    public static void setTotalCount(int totalCount) {
        ResponseData.totalCount = totalCount;
    }

    public static void setTxnStatus(String txnStatus) {
        ResponseData.txnStatus = txnStatus;
    }

    public static void setResponseMessage(String responseMessage) {
        ResponseData.responseMessage = responseMessage;
    }

    public static void setRecords(ArrayList<ResponseData> records) {
        ResponseData.records = records;
    }

    public void setImpsSchedule(int impsSchedule) {this.impsSchedule = impsSchedule;}

    public void setOtpVerifyStatus(int otpVerifyStatus) {this.otpVerifyStatus = otpVerifyStatus;}

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientName(String recipientName) {this.recipientName = recipientName; }

    public void setRecipientNo(String recipientNo) {
        this.recipientNo = recipientNo;
    }

    public void setIfsc(String ifsc) {this.ifsc = ifsc;}
    //Dummy
    public void placeholder(String string) {}
    public void setRecipientMobile(String recipientMobile) {this.recipientMobile = recipientMobile;}
    public void setBankName(String bankName) {this.bankName = bankName;}
    private String bankId = "";
    public void setBankId(String bankId) {this.bankId = bankId;}

}
