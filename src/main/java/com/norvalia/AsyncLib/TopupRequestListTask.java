/*
 * Sends the GTRL request through ServiceTask and copies the caller's keys from each row of a
 * successful reply into a TopupRequestItem, then passes the list to the callback.
 */
package com.norvalia.AsyncLib;

import android.app.Activity;

import com.norvalia.AppSession.TopupRequestItem;
import com.norvalia.InterfaceLib.TopupRequestListCallback;
import com.norvalia.XmlRequestBuilder;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The open top-up requests of the members below (GTRL), each with the values of the given keys.
 */
public class TopupRequestListTask extends ServiceTask {
    private final TopupRequestListCallback callback;
    private final String[] keys;

    public TopupRequestListTask(Activity activity, TopupRequestListCallback callback, String... keys) {
        super(activity);
        this.callback = callback;
        this.keys = keys;
    }

    @Override
    String requestXml() {
        return XmlRequestBuilder.buildGtrlXml();
    }

    @Override
    void onReply(JSONObject reply) {
        ArrayList<TopupRequestItem> requests = new ArrayList<>();
        for (JSONObject row : rows(reply)) {
            TopupRequestItem request = new TopupRequestItem();
            for (String key : keys) {
                request.values.put(key, row.optString(key));
            }
            requests.add(request);
        }
        // A failed or unreadable reply yields no rows, so the callback still runs, with an empty
        // list; only the status store tells failure apart from having no requests.
        callback.onTopupRequestsLoaded(requests);
    }
}
