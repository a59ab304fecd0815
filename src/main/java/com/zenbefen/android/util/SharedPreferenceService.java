/*
 * Keeps one SharedPreferences handle on a fixed private file and offers typed get and put calls.
 * Each put uses apply, so the disk write happens in the background while later gets in the same
 * process already see the new value.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preference file. */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("zenbefen_preference", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        // The instance is replaced whenever the caller's application context is a different object
        // from the one held; the check is by identity, not equals.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }

    public int get(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
