/*
 * Sends the GML request through ServiceTask and, for each row of a successful reply, builds a
 * MemberInfo holding only the caller's keys before handing the list to the callback.
 */
package com.norvalia.AsyncLib;

import android.app.Activity;

import com.norvalia.AppSession.MemberInfo;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.XmlRequestBuilder;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The members below the logged-in member (GML), each with the values of the given keys.
 */
public class MemberListTask extends ServiceTask {
    private final MemberListCallback callback;
    private final String[] keys;

    public MemberListTask(Activity activity, MemberListCallback callback, String... keys) {
        super(activity);
        this.callback = callback;
        this.keys = keys;
    }

    @Override
    String requestXml() {
        return XmlRequestBuilder.buildGmlXml();
    }

    @Override
    void onReply(JSONObject reply) {
        ArrayList<MemberInfo> members = new ArrayList<>();
        for (JSONObject row : rows(reply)) {
            MemberInfo member = new MemberInfo();
            for (String key : keys) {
                member.values.put(key, row.optString(key));
            }
            members.add(member);
        }
        // Reached on failure too: rows returns nothing for a null reply or an STCODE other than
        // "0", so the callback then gets an empty list.
        callback.onMemberListLoaded(members);
    }
}
