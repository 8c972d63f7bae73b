/*
 * Holds one transaction row of a report as plain mutable fields with getters and setters, plus a
 * static slot for the whole report's list. Strings start as "" and statusCode as 0, so an unset
 * field reads as an empty string or zero. No setter checks or changes the value it is given.
 */
package com.prinefen.model;

import java.util.ArrayList;

public class TransactionRecord {
    private String transactionId="", transactionDate="", recipientName="", customerName="", bankName="",
    transferMode="",status="",remark="", fee="", amount="", accountNo="";
    /**
     * Defaults to 0 until setStatusCode is called.
     */
    private int statusCode;

    public TransactionRecord() { }

    public String getCustomerName() {
        return customerName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }

    public String getRecipientName() {
        return recipientName;
    }
    public String getTransactionDate() {
        return transactionDate;
    }
    public String getBankName() {
        return bankName;
    }

    public String getFee() {
        return fee;
    }
    public String getTransferMode() {
        return transferMode;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getAmount() {
        return amount;
    }
    public String getAccountNo() {
        return accountNo;
    }



    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * The receiver value is stored as recipientName.
     */
    public void setRecipientName(String receiver) {
        this.recipientName = receiver;
    }
    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setTransferMode(String transferMode) {
        this.transferMode = transferMode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
    //Dummy
    public void setPlaceholderB(String string) {}
    public void setPlaceholderA(String string) {}

    public static void prepareList(ArrayList<TransactionRecord> records) { }

    /** The last report's records, kept for other screens. */
    private static ArrayList<TransactionRecord> transactionList = new ArrayList<>();
    /**
     * Both start as "" and are only touched by their own setter and getter below.
     */
    private String senderMobile = "", recipientMobile = "";

    /**
     * Stores the passed list itself, replacing the initial empty list, so later changes the caller
     * makes show through; null is stored as given.
     */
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
}
