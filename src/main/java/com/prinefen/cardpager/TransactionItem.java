/*
 * Holds one transaction's eleven text values for display as a card. They are fixed at construction
 * and read through getters. Every field is final, so changing a value means creating a new item.
 */
package com.prinefen.cardpager;

/**
 * One transaction shown as a card: the values in the order MoneyTransferRefund passes them, read back by
 * CardPagerAdapter and TransactionPagerAdapter. The closing status code is not shown by either.
 */
public class TransactionItem {
    /**
     * The fields follow the constructor's parameter order, and callers fill those parameters by
     * position.
     */
    private final String transactionId, date, customerName, recipientName, bankName, accountNo, fee,
            transferMode, status, remark, amount;

    public TransactionItem(String transactionId, String date, String customerName, String recipientName,
                           String bankName, String accountNo, String fee, String transferMode, String status,
                           String remark, String amount, int statusCode) {
        // Values are stored as given; TransactionPagerAdapter treats an empty string as absent and
        // skips its line.
        this.transactionId = transactionId;
        this.date = date;
        this.customerName = customerName;
        this.recipientName = recipientName;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.fee = fee;
        this.transferMode = transferMode;
        this.status = status;
        this.remark = remark;
        this.amount = amount;
    }

    public String getTransactionId() { return transactionId; }
    public String getDate() { return date; }
    public String getCustomerName() { return customerName; }
    public String getRecipientName() { return recipientName; }
    public String getBankName() { return bankName; }
    public String getAccountNo() { return accountNo; }
    public String getFee() { return fee; }
    public String getTransferMode() { return transferMode; }
    public String getStatus() { return status; }
    public String getRemark() { return remark; }
    public String getAmount() { return amount; }
}
