/*
 * OK action of the enrollment success dialog. It copies the enrolled mobile number into the main
 * sender field and looks the customer up again, so the newly enrolled sender is loaded.
 */
package com.solritra.ntdmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class EnrollOkListener implements Closure {
    final EnrollResponseCallback callback;

    EnrollOkListener(EnrollResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void exec() {
        // Starts the button animation first, because lookupCustomer's callbacks end it with
        // loadingSuccessful or loadingFailed.
        callback.listener.activity.submitButton.startLoading();
        callback.listener.activity.senderMobileEdit.setText(callback.mobile);
        callback.listener.activity.lookupCustomer(callback.mobile);
    }
}
