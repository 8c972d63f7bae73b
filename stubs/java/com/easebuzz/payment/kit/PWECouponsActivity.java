// Stand-in for Easebuzz's payment kit (com.easebuzz.payment.kit, distributed by Easebuzz, not served by Maven
// Central). It is billing, so it always answers UNPAID: it ends at once with RESULT_CANCELED and an extra
// "payment_response" holding the JSON of a failed payment (status "failure"). Nothing makes it answer paid.
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PWECouponsActivity extends Activity {

    public static final String EXTRA_PAYMENT_RESPONSE = "payment_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String accessKey = getIntent().getStringExtra("access_key");
        JSONObject response = new JSONObject();
        try {
            response.put("status", "failure");
            response.put("error_Message", "payment not made: billing stand-in");
            response.put("txnid", "");
            response.put("amount", "");
            response.put("access_key", accessKey != null ? accessKey : "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_PAYMENT_RESPONSE, response.toString()));
        finish();
    }
}
