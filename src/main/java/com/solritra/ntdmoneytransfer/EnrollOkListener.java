package com.solritra.ntdmoneytransfer;

import e.c.a.a.j.a_2;

class EnrollOkListener implements a_2 {
    final EnrollResponseCallback callback;

    EnrollOkListener(EnrollResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
        callback.listener.activity.submitButton.R();
        callback.listener.activity.senderMobileEdit.setText(callback.mobile);
        callback.listener.activity.lookupCustomer(callback.mobile);
    }
}
