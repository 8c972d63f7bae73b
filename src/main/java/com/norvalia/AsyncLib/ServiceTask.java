package com.norvalia.AsyncLib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evrera.R;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.BasePage;
import com.norvalia.ServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One request to the web service's service.asmx, sent off the main thread. On the main thread the
 * reply's code and message go into the session's status store, then the task hears the MRRESP
 * object (null when no reply could be read).
 */
abstract class ServiceTask {
    protected final Activity activity;

    ServiceTask(Activity activity) {
        this.activity = activity;
    }

    abstract String requestXml();

    abstract void onReply(JSONObject reply);

    public void execute(String soapMethod) {
        final String url = StorageUtils.getBaseUrl() + "service.asmx";
        final String body = BasePage.buildSoapRequest(requestXml(), soapMethod);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = ServiceClient.readReply(ServiceClient.post(url, body));
                } catch (Exception e) {
                    reply = null;
                }
                final JSONObject result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ResponseStatus.setStatusCode("-1");
                            ResponseStatus.setStatusMessage(activity.getString(R.string.error_occured));
                        } else {
                            ResponseStatus.setStatusCode(result.optString("STCODE"));
                            ResponseStatus.setStatusMessage(result.opt("STMSG") instanceof String ? result.optString("STMSG") : "");
                        }
                        onReply(result);
                    }
                });
            }
        }).start();
    }

    /** The rows of a successful reply: STMSG as an array of objects, or as one object. */
    static ArrayList<JSONObject> rows(JSONObject reply) {
        ArrayList<JSONObject> rows = new ArrayList<>();
        if (reply == null || !"0".equals(reply.optString("STCODE"))) {
            return rows;
        }
        JSONArray array = reply.optJSONArray("STMSG");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    rows.add(array.optJSONObject(i));
                }
            }
        } else if (reply.optJSONObject("STMSG") != null) {
            rows.add(reply.optJSONObject("STMSG"));
        }
        return rows;
    }
}
