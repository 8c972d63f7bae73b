package com.norvalia.AsyncLib;

import android.app.Activity;

import com.norvalia.InterfaceLib.NewsCallback;
import com.norvalia.XmlRequestBuilder;

import org.json.JSONObject;

/**
 * The news for the logged-in member (GNL): the reply's message is the news text.
 */
public class NewsListTask extends ServiceTask {
    private final NewsCallback callback;

    public NewsListTask(Activity activity, NewsCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    String requestXml() {
        return XmlRequestBuilder.buildGnlXml();
    }

    @Override
    void onReply(JSONObject reply) {
        callback.onNewsLoaded(reply == null ? "" : reply.optString("STMSG"));
    }
}
