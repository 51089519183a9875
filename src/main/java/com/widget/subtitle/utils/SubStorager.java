/*
 * Keeps the subtitle config as Gson JSON and the chosen language in a per-app SharedPreferences
 * file behind a lazy singleton. init must run before use; until then saves are skipped and reads
 * return null. After release, Ins builds a fresh instance that needs init again.
 */
package com.widget.subtitle.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.widget.subtitle.widget.utils.SubConfig;

public class SubStorager {

    private static final String TAG = "SubStorager";

    /**
     * Suffix on the package name, so com.example.app becomes com.example.app_subtitles.
     */
    private static final String NAME = "_subtitles";
    private static final String SUB_CFG = "SUB_CFG";

    /**
     * 记录选择的字幕语言
     */
    private static final String SUB_LANG = "SUB_LANG";

    private static SubStorager ins;
    private SharedPreferences preferences;

    private SubStorager() {}

    /**
     * The second null check, under the lock, stops two racing threads from each creating an
     * instance.
     */
    public static SubStorager Ins() {
        if (ins == null) {
            synchronized (SubStorager.class) {
                if (ins == null) {
                    ins = new SubStorager();
                }
            }
        }
        return ins;
    }


    public SubConfig getSubConfig() {
        SubConfig config = null;
        try {
            String json = preferences.getString(SUB_CFG, "");
            Gson gson = new Gson();
            // An empty string parses to null, so nothing saved yields null.
            config = gson.fromJson(json, SubConfig.class);
        } catch (Exception e) {
            e.getMessage();
        }
        return config;
    }

    public void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getPackageName() + NAME, 0);
        }
    }

    public void release() {
        preferences = null;
        ins = null;
    }

    public void saveSubConfig(SubConfig config) {
        if (config != null) {
            SharedPreferences.Editor editor = genEditor();
            if (editor != null) {
                Gson gson = new Gson();
                editor.putString(SUB_CFG, gson.toJson(config));
                editor.commit();
            }
        }
    }

    public void saveSubLang(String lang) {
        SharedPreferences.Editor editor = genEditor();
        if (editor != null) {
            editor.putString(SUB_LANG, lang);
            editor.commit();
        }
    }

    private SharedPreferences.Editor genEditor() {
        // Null before init or after release, so callers skip the write.
        return preferences == null ? null : preferences.edit();
    }

    public String getSubLang() {
        return preferences != null ? preferences.getString(SUB_LANG, null) : null;
    }

}
