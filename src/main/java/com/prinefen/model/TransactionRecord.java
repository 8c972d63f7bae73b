package com.prinefen.model;

import java.util.ArrayList;

/**
 * Plain holder for one transaction row. String fields default to "" so display code can read them
 * before they are set.
 */
public class TransactionRecord {
    private String reference="", bankName="", recipientName="", bankMode="", customerName="",
    status="",date="",fee="", remark="", transactionId="", ifsc="";
    /**
     * Defaults to 0 until setRowIndex is called.
     */
    private int rowIndex;

    public TransactionRecord() { }

    public String getBankMode() {
        return bankMode;
    }

    public String getReference() {
        return reference;
    }

    public String getDate() {
        return date;
    }

    public String getRecipientName() {
        return recipientName;
    }
    public String getBankName() {
        return bankName;
    }
    public String getCustomerName() {
        return customerName;
    }

    public String getRemark() {
        return remark;
    }
    public String getStatus() {
        return status;
    }

    public String getFee() {
        return fee;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public String getTransactionId() {
        return transactionId;
    }
    public String getIfsc() {
        return ifsc;
    }



    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setBankMode(String mode) {
        this.bankMode = mode;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setRecipientName(String receiver) {
        this.recipientName = receiver;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The value is stored in fee, so getFee returns whatever amount is passed here.
     */
    public void setFee(String amount) {
        this.fee = amount;
    }


    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
    //Dummy
    public void setPlaceholderB(String string) {}
    /**
     * Both placeholder setters accept a value and keep nothing.
     */
    public void setPlaceholderA(String string) {}

    /**
     * Has an empty body and leaves the list unchanged.
     */
    public static void prepareList(ArrayList<TransactionRecord> records) { }

    /** The last report's records, kept for other screens. */
    private static ArrayList<TransactionRecord> transactionList = new ArrayList<>();
    private String senderMobile = "", recipientMobile = "";

    public static void setTransactionList(ArrayList<TransactionRecord> list) {
        transactionList = list;
    }

    public void setSenderMobile(String senderMobile) { this.senderMobile = senderMobile; }
    public void setRecipientMobile(String recipientMobile) { this.recipientMobile = recipientMobile; }
    public String getSenderMobile() { return senderMobile; }
    public String getRecipientMobile() { return recipientMobile; }
    /** The report reply (ETRP) carries no IFSC and no bank reference number: both stay empty. */
    public String getIfscCode() { return ""; }
    public String getBankRefNo() { return ""; }
    /** TD, kept by TransferReportRequest in bankName. */
    public String getTransactionDate() { return bankName; }
    /** AC, kept in ifsc. */
    public String getAccountNo() { return ifsc; }
    /** AMT, kept in transactionId. */
    public String getAmount() { return transactionId; }
}
