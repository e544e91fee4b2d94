package com.wacai.wjz.pref.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stub of an outside library: a small working replacement, written from its callers, that reads
 * one SharedPreferences file.
 */
public class SharedPrefsManager {
    private final SharedPreferences preferences;

    private SharedPrefsManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefsManager getInstance(Context context, String fileName) {
        return new SharedPrefsManager(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
