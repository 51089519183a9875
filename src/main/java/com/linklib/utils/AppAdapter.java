package com.linklib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's own preferences: strings, numbers, flags and objects (stored as JSON) under string keys.
 * Missing numbers read as -1, missing strings as "", missing flags as false.
 */
public final class AppAdapter {
    private static final String PREFS = "app_adapter";
    private static AppAdapter ins;
    private SharedPreferences prefs;

    public static synchronized AppAdapter Ins() {
        if (ins == null) {
            ins = new AppAdapter();
        }
        return ins;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            init(com.utils.AppMain.ctx());
        }
        return prefs;
    }

    public String getStr(String key) {
        return prefs().getString(key, "");
    }

    public void saveStr(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, -1L);
    }

    public boolean getB(String key) {
        return prefs().getBoolean(key, false);
    }

    public Object getObj(String key) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, Object.class);
    }

    public void saveObj(String key, Object value) {
        prefs().edit().putString(key, new Gson().toJson(value)).apply();
    }

    /**
     * Drops the preferences handle and the instance; the next Ins() starts afresh.
     */
    public void release() {
        synchronized (AppAdapter.class) {
            prefs = null;
            ins = null;
        }
    }
}
