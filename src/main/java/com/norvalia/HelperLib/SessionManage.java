/*
 * Stores string values in a private SharedPreferences file and keeps the push token under one key.
 * A missing key reads as an empty string and a null value is saved as empty, so hasStoredToken is
 * true only for a non-empty token. Writes use apply, which saves to disk in the background.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts (push token, permission status) in SharedPreferences.
 */
public class SessionManage {
    public static final String KEY_PERMISSION_STATUS = "permission_status";
    private static final String PREFS_NAME = "evrera_session";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public SessionManage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasStoredToken() {
        return !getToken().isEmpty();
    }

    public void saveToken(String token) {
        putValue(KEY_TOKEN, token);
    }

    public String getToken() {
        return getValue(KEY_TOKEN);
    }

    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }
}
