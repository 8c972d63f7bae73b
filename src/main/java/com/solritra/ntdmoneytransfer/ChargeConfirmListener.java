/*
 * Confirm action for the transaction-charge dialog: it sends the transfer using the amount and
 * mode saved in the callback that built the dialog.
 */
package com.solritra.ntdmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Passed as the dialog's positive-button closure. It reaches the activity through the callback's
 * fields, so no state of its own is kept.
 */
class ChargeConfirmListener implements Closure {
    final TransactionChargeCallback callback;

    ChargeConfirmListener(TransactionChargeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void exec() {
        // The amount and mode are the same values the charge was quoted for, so the confirmed
        // transfer matches the charge shown.
        callback.activity.submitTransfer(callback.amount, callback.mode);
    }
}
