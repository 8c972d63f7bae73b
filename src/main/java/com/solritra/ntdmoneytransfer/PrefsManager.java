/*
 * Wraps the ntd_sender SharedPreferences file. saveSenderDetail writes all the sender fields in
 * one apply. The getters read a value by key and return the caller's default when the key is
 * absent.
 */
package com.solritra.ntdmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the looked-up sender (SharedPreferences): its mobile, name, limit and what the server allows it. */
public class PrefsManager {
    public static final String KEY_SENDER = "ntd_sender_mobile";
    static final String KEY_IMPS = "ntd_imps";
    static final String KEY_NEFT = "ntd_neft";
    static final String KEY_LOCATION = "ntd_location";

    private final SharedPreferences prefs;

    public PrefsManager(Context context) {
        // Every instance opens the same named file, so a new PrefsManager in any screen or in the
        // adapter sees what another one saved.
        prefs = context.getSharedPreferences("ntd_sender", Context.MODE_PRIVATE);
    }

    int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    void saveSenderDetail(int cno, String cmno, String cnm, String limit, String rvc, int imps, int neft, int location) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so a read
        // right after this sees the new sender. The number, name, limit and rvc keys are plain
        // strings without constants here.
        prefs.edit()
                .putInt("ntd_sender_no", cno)
                .putString(KEY_SENDER, cmno)
                .putString("ntd_sender_name", cnm)
                .putString("ntd_sender_limit", limit)
                .putString("ntd_sender_rvc", rvc)
                .putInt(KEY_IMPS, imps)
                .putInt(KEY_NEFT, neft)
                .putInt(KEY_LOCATION, location)
                .apply();
    }
}
