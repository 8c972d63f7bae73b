package com.prinefen.callback;

import com.prinefen.model.TransactionRecord;

import java.util.ArrayList;

/** Receives the records of a transfer report (TransferReportRequest). */
public interface TransactionReportCallback {
    void onReportReceived(ArrayList<TransactionRecord> records);
}
