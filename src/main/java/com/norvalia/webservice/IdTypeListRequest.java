/*
 * Posts a SOAP request for the id proof type list to service.asmx under the stored base URL and
 * turns the reply into ProofType objects for the callback. The reply text is cut down to its outer
 * JSON object, and the status code is stored in ResponseStatus. Each row's id and name are read
 * with the keys given at construction. A parse failure or a network error shows error 321 instead,
 * and the callback is then not called.
 */
package com.norvalia.webservice;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.norvalia.AppConstants;
import com.norvalia.AppController;
import com.norvalia.AppSession.ProofType;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.callback.ProofTypeListCallback;
import com.prinefen.MessageType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the web service for the KYC id proof types (EGIDT). STMSG holds one object or an array of
 * objects whose id and name sit under the keys given to the constructor.
 */
public class IdTypeListRequest {
    private final Context context;
    private final ProofTypeListCallback callback;
    private final String idKey, nameKey;

    public IdTypeListRequest(Context context, ProofTypeListCallback callback, String idKey, String nameKey) {
        this.context = context;
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    public void request(String soapMethod) {
        // Built once and kept final because getBody reads it again each time the request is sent
        // or retried.
        final String body = BasePage.buildSoapRequest(XmlRequestBuilder.buildTypedOptionalTypeXml("EGIDT", 0), soapMethod);
        Request<String> request = new StringRequest(Request.Method.POST, StorageUtils.getBaseUrl() + "service.asmx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<ProofType> proofTypes = new ArrayList<>();
                        try {
                            // Takes everything from the first '{' to the last '}', which drops the
                            // surrounding SOAP envelope. If the text has no braces, substring(-1,
                            // 0) throws and the error path runs.
                            JSONObject reply = new JSONObject(response.substring(response.indexOf("{"),
                                    response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            // The code is stored before the rows are read, so it is already set
                            // when the callback runs.
                            ResponseStatus.setStatusCode(reply.getString("STCODE"));
                            Object message = reply.get("STMSG");
                            // STMSG may be an array, used as it is, or one object, wrapped below
                            // into a one-row array. Anything else, such as plain text, becomes the
                            // status message and leaves the list empty.
                            JSONArray rows = message instanceof JSONArray ? (JSONArray) message : new JSONArray();
                            if (message instanceof JSONObject) {
                                rows.put(message);
                            } else if (!(message instanceof JSONArray)) {
                                ResponseStatus.setStatusMessage(reply.getString("STMSG"));
                            }
                            for (int i = 0; i < rows.length(); i++) {
                                ProofType proofType = new ProofType();
                                // A row that lacks either key, or has an id that is not a number,
                                // throws; the whole list is then dropped and the error is shown.
                                proofType.setId(rows.getJSONObject(i).getInt(idKey));
                                proofType.setProofName(rows.getJSONObject(i).getString(nameKey));
                                proofTypes.add(proofType);
                            }
                            // Called with an empty list when STMSG held no rows, whatever the
                            // status code.
                            callback.onListReceived(proofTypes);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            BasePage.showMessage(context, new BasePage().getErrorMessage(context, "321", null), MessageType.error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Crashlytics.logException(error);
                        BasePage.showMessage(context, new BasePage().getErrorMessage(context, "321", error), MessageType.error);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                // Volley sends this value as the Content-Type header for the SOAP body.
                return "application/soap+xml";
            }

            @Override
            public byte[] getBody() {
                // Encoded with the platform's default charset.
                return body.getBytes();
            }
        };
        // Allows one retry, with the same timeout each time because the backoff multiplier is 1.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
        // The tag names this request in the app's shared request queue.
        AppController.getInstance().addToRequestQueue(request, "IDType_Req");
    }
}
