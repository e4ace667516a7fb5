/*
 * Keeps one process-wide wrapper around the private preferences file named CIRCLEDEMO and offers
 * string get, set and multi-key remove on it. The first call to getInstance fixes the Context that
 * is used, and contexts passed in later calls are ignored.
 */
package com.elnozo.networkdisk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences
 */

public class AppSharedPreferences {

    private static AppSharedPreferences appSharedPreferences = null;
    private SharedPreferences sharedPreferences;

    /**
     * get the sharedprefrences instance
     */
    private AppSharedPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences("CIRCLEDEMO", Context.MODE_PRIVATE);
    }

    public static AppSharedPreferences getInstance(Context context) {
        if (appSharedPreferences == null) {
            appSharedPreferences = new AppSharedPreferences(context);
        }
        return appSharedPreferences;
    }

    public String get(String key) {
        if (sharedPreferences == null) {
            return "";
        }
        // A missing key and a stored empty string both come back as an empty string, never null.
        String value = sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void remove(String... removes) {
        for (String remove : removes) {
            // Each key is removed and committed on its own, so removing three keys writes to disk
            // three times. commit blocks until each write finishes.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove(remove);
            edit.commit();
        }
    }

    public void set(String key, String value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, value);
            // commit is synchronous, so the value is already on disk when set returns.
            edit.commit();
        }
    }
}
