package com.norvalia.AsyncLib;

import android.app.Activity;

import com.norvalia.ServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One request to the web service's service.asmx through ServiceClient.call: the task hears the MRRESP
 * object (null when no reply could be read) after its code and message went into the session's status store.
 */
abstract class ServiceTask {
    protected final Activity activity;

    ServiceTask(Activity activity) {
        this.activity = activity;
    }

    abstract String requestXml();

    abstract void onReply(JSONObject reply);

    public void execute(String soapMethod) {
        ServiceClient.call(activity, requestXml(), soapMethod, new ServiceClient.ReplyListener() {
            @Override
            public void onReply(JSONObject reply) {
                ServiceTask.this.onReply(reply);
            }
        });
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
