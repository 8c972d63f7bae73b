package com.solritra.ntdmoneytransfer;

import e.c.a.a.j.a_2;

class ChargeConfirmListener implements a_2 {
    final TransactionChargeCallback callback;

    ChargeConfirmListener(TransactionChargeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
        callback.activity.submitTransfer(callback.amount, callback.mode);
    }
}
