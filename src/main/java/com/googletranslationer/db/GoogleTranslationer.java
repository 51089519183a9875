package com.googletranslationer.db;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.eth.ultra.tv.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.utils.AppMain;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Translates texts through Google Translate's web endpoint and keeps every translation in the
 * TranslationDBMgr cache. Requests go through HostUtil's redirect, so its server setting points
 * them at another server.
 */
public final class GoogleTranslationer {
    public static final String HOST = "https://translate.googleapis.com";
    private static GoogleTranslationer ins;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(HostUtil.REDIRECT)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static synchronized GoogleTranslationer Ins() {
        if (ins == null) {
            ins = new GoogleTranslationer();
        }
        return ins;
    }

    /**
     * Translates text from srcLang ("" lets the service tell) into dstLang. With a separator the
     * map holds each non-empty piece of the text with its translation; with "" it holds the whole
     * translation under the key google_translation_single_line_key. Null when the request fails.
     */
    public Map<String, String> translation(String text, String srcLang, String dstLang, String sep) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            HttpUrl url = HttpUrl.get(HOST + "/translate_a/single").newBuilder()
                    .addQueryParameter("client", "gtx")
                    .addQueryParameter("sl", TextUtils.isEmpty(srcLang) ? "auto" : srcLang)
                    .addQueryParameter("tl", dstLang)
                    .addQueryParameter("dt", "t")
                    .addQueryParameter("q", text)
                    .build();
            String body;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) return null;
                body = response.body().string();
            }
            // [[["translated piece", "source piece", ...], ...], ...]: the pieces in order make the
            // whole translation.
            StringBuilder translated = new StringBuilder();
            for (JsonElement piece : JsonParser.parseString(body).getAsJsonArray().get(0).getAsJsonArray()) {
                translated.append(piece.getAsJsonArray().get(0).getAsString());
            }
            ArrayMap<String, String> pairs = new ArrayMap<>();
            if (TextUtils.isEmpty(sep)) {
                pairs.put(text, translated.toString());
            } else {
                String[] srcs = text.split(Pattern.quote(sep));
                String[] dsts = translated.toString().split(Pattern.quote(sep));
                for (int i = 0; i < Math.min(srcs.length, dsts.length); i++) {
                    if (!TextUtils.isEmpty(srcs[i].trim())) pairs.put(srcs[i], dsts[i].trim());
                }
            }
            TranslationDBMgr.Ins().saveTranslations(pairs, dstLang);
            if (TextUtils.isEmpty(sep)) {
                ArrayMap<String, String> single = new ArrayMap<>();
                single.put(AppMain.res().getString(R.string.google_translation_single_line_key), translated.toString());
                return single;
            }
            return pairs;
        } catch (Exception e) {
            MLog.e("GoogleTranslationer", "translation failed: " + e);
            return null;
        }
    }

    /**
     * Lets the client's threads and connections go; the next Ins() makes a new translator.
     */
    public void release() {
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
        synchronized (GoogleTranslationer.class) {
            if (ins == this) ins = null;
        }
    }
}
