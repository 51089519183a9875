package com.linklib.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP calls: text of a url (GET, or POST of a JSON body) with request headers, and a
 * response body to stream. A failed call gives "" (or null for a body). Requests pass through
 * HostUtil's setting.
 */
public final class OKHttpUtils {
    private static final String TAG = "OKHttpUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OKHttpUtils ins;
    private OkHttpClient client;

    public static synchronized OKHttpUtils getIns() {
        if (ins == null) {
            ins = new OKHttpUtils();
        }
        return ins;
    }

    /**
     * Builds the shared client (15 s timeouts); done on first use when not called.
     */
    public synchronized void initNetTools(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(HostUtil.REDIRECT)
                    .build();
        }
    }

    public synchronized OkHttpClient getClient() {
        initNetTools(null);
        return client;
    }

    public String getUrlStr(String url) {
        return getUrlStr(url, null);
    }

    public String getUrlStr(String url, Map<String, String> headers) {
        return call(url, headers, null);
    }

    /**
     * GET with the headers, or POST of json when it is given; the answer is asked for as JSON.
     */
    public String getJsonUrlStr(String url, ArrayMap<String, String> headers, String json) {
        ArrayMap<String, String> all = new ArrayMap<>();
        if (headers != null) {
            all.putAll((Map<String, String>) headers);
        }
        all.put("Accept", "application/json");
        return call(url, all, json);
    }

    private String call(String url, Map<String, String> headers, String json) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        if (json != null) {
            builder.post(RequestBody.create(JSON, json));
        }
        try (Response response = getClient().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                MLog.d(TAG, url + " -> " + response.code());
                return "";
            }
            return body.string();
        } catch (Exception e) {
            MLog.e(TAG, url + " " + e);
            return "";
        }
    }

    /**
     * The body of a GET made with that client, to be read and closed by the caller; null when the
     * call fails.
     */
    public ResponseBody getResponseBody(String url, OkHttpClient httpClient) {
        try {
            Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return response.body();
        } catch (Exception e) {
            MLog.e(TAG, url + " " + e);
            return null;
        }
    }

    public synchronized void release() {
        synchronized (OKHttpUtils.class) {
            if (client != null) {
                client.dispatcher().executorService().shutdown();
                client.connectionPool().evictAll();
                client = null;
            }
            ins = null;
        }
    }
}
