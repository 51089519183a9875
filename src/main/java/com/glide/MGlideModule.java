/*
 * Sets up Glide for the whole app: one static OkHttpClient and one static header map back the
 * loader registered for URL-to-stream loads. updateHeaders merges headers from the registered
 * listener registry into that map, and TokenListener calls it on each token event. context and
 * epgManager must be set first, or updateHeaders does nothing.
 */
package com.glide;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;

import base.ActListenerRegistry;
import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@GlideModule
public final class MGlideModule extends AppGlideModule {
    public static OkHttpClient httpClient;
    public static ArrayMap<String, String> headers = new ArrayMap();
    public static ActListenerRegistry epgManager = null;
    public static Context context = null;
    public static boolean forceRefresh = false;

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Replaces Glide's default loader for this model and data pair; the factory keeps this
        // same map object, so entries merged later are in the map it holds.
        registry.replace(GlideUrl.class, InputStream.class, new HeaderUrlLoader.HeaderUrlLoaderFactory(httpClient, headers));
    }

    public static synchronized void updateHeaders() {
        if (!(context == null || epgManager == null || headers == null)) {
            Map<String, String> infoMap = epgManager.getHeaders(context, forceRefresh);
            if (infoMap != null) {
                // Merges only: keys absent from infoMap keep their old values.
                headers.putAll(infoMap);
            }
        }
    }

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Connect, read and write each time out after 10000 ms, that is 10 seconds, and the client
        // does not retry a failed connection.
        builder.connectTimeout(10000L, unit);
        builder.readTimeout(10000L, unit);
        builder.writeTimeout(10000L, unit);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(HostUtil.REDIRECT);
        httpClient = builder.build();
    }

    public static final class TokenListener extends OnSimpleActListener {
        @Override
        public final void onToken() {
            MGlideModule.updateHeaders();
        }
    }
}
