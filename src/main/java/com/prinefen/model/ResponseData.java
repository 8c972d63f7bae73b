package com.prinefen.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mixes per-row instance fields with static fields shared across every instance, so the static
 * values describe the latest response, not any one row. Static fields are not written by Java
 * serialisation; only the instance fields travel with a serialised object.
 */
public class ResponseData implements Serializable {
    private String title="", category="", subject="", detail="", note="", summary="", extra="";
    private int rowCount, pageSize;
    /**
     * Overwritten by each response that sets them, so a reader sees whichever response was stored
     * last.
     */
    private static String responseCode ="", txnStatus = "", responseMessage="";
    /**
     * Stays null until setRecords is called, so getRecords can return null.
     */
    static ArrayList<ResponseData> records;
    private static String apiKey="", serverTime="";
    /**
     * Shared across all instances, unlike rowCount and pageSize, which are per object.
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

    public int getPageSize() {return pageSize;}

    public static int getTotalCount() {return totalCount;}

    public int getRowCount() {return rowCount;}

    public String getDetail() {
        return detail;
    }

    public String getNote() {
        return note;
    }

    public String getSummary() {
        return summary;
    }

    public String getCategory() {
        return category;
    }

    public String getExtra() {
        return extra;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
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

    /**
     * Stores the reference passed in; later changes to that list are visible through getRecords.
     */
    public static void setRecords(ArrayList<ResponseData> records) {
        ResponseData.records = records;
    }

    public void setPageSize(int pageSize) {this.pageSize = pageSize;}

    public void setRowCount(int rowCount) {this.rowCount = rowCount;}

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubject(String subject) {this.subject = subject; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {this.summary = summary;}
    //Dummy
    public void placeholder(String string) {}
    public void setExtra(String extra) {this.extra = extra;}
    public void setNote(String note) {this.note = note;}
    private String bankId = "";
    public void setBankId(String bankId) {this.bankId = bankId;}

}
