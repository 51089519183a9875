package com.linklib.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The data and VOD hosts the server hands out at login, with the index of the one in use.
 * <p>
 * Setting: when the system property {@value #SERVER_PROPERTY} holds a base url (such as
 * http://127.0.0.1:8080), every request the app makes through {@link #redirect} or
 * {@link #REDIRECT} goes to that server instead, keeping its path and query. The hosts in the
 * code stay as they are.
 */
public final class HostUtil {
    public static final String SERVER_PROPERTY = "ultra.server";
    public static final String DEFAULT_HOST = "http://api.tvservice.example";
    private static HostUtil ins;

    private final List<String> dataHosts = new ArrayList<>();
    private final List<String> vodHosts = new ArrayList<>();
    private int dataIndex;
    private int vodIndex;

    public static synchronized HostUtil Ins() {
        if (ins == null) {
            ins = new HostUtil();
        }
        return ins;
    }

    /**
     * Replaces the host lists with the ones of a login; null or empty keeps the old list.
     */
    public synchronized void setHosts(List<String> data, List<String> vod) {
        if (data != null && !data.isEmpty()) {
            dataHosts.clear();
            dataHosts.addAll(data);
            dataIndex = 0;
        }
        if (vod != null && !vod.isEmpty()) {
            vodHosts.clear();
            vodHosts.addAll(vod);
            vodIndex = 0;
        }
    }

    public synchronized String getCurDataHost() {
        return dataHosts.isEmpty() ? DEFAULT_HOST : dataHosts.get(dataIndex);
    }

    public synchronized String getCurVodHost() {
        return vodHosts.isEmpty() ? getCurDataHost() : vodHosts.get(vodIndex);
    }

    /**
     * Moves to the next data host, round the list.
     */
    public synchronized void switchNextDataHost() {
        if (!dataHosts.isEmpty()) {
            dataIndex = (dataIndex + 1) % dataHosts.size();
        }
    }

    /**
     * The url with its scheme, host and port replaced by the server of the setting; the url
     * itself when the setting is empty or the url is not http(s).
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl src = url == null ? null : HttpUrl.parse(url);
        HttpUrl dst = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (src == null || dst == null) {
            return url;
        }
        return src.newBuilder().scheme(dst.scheme()).host(dst.host()).port(dst.port()).build().toString();
    }

    /**
     * An OkHttp interceptor that applies {@link #redirect} to each request.
     */
    public static final Interceptor REDIRECT = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = redirect(request.url().toString());
            return chain.proceed(url.equals(request.url().toString()) ? request : request.newBuilder().url(url).build());
        }
    };
}
