package com.glide;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.linklib.listeners.OnSimpleActListener;

import base.ActListenerRegistry;
import da.v_2;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The static client and headers map are shared by every loader the factory creates, so later
 * header updates reach loaders that already exist.
 */
public final class MGlideModule extends s1.a_2 {
    public static v_2 httpClient;
    public static ArrayMap<String, String> headers = new ArrayMap();
    public static ActListenerRegistry epgManager = null;
    public static Context context = null;
    public static boolean forceRefresh = false;

    @Override
    public final void b(Context context, Glide glide, Registry registry) {
        registry.j(InputStream.class, new HeaderUrlLoader.HeaderUrlLoaderFactory(httpClient, headers));
    }

    /**
     * Does nothing until context and epgManager are set. Keys are added or overwritten here but
     * never removed.
     */
    public static synchronized void updateHeaders() {
        if (!(context == null || epgManager == null || headers == null)) {
            Map<String, String> infoMap = epgManager.getHeaders(context, forceRefresh);
            if (infoMap != null) {
                headers.putAll(infoMap);
            }
        }
    }

    static {
        v_2.b_2 builder = new v_2.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.b(10000L, unit);
        builder.c(10000L, unit);
        builder.e(10000L);
        builder.v = false;
        httpClient = new v_2(builder);
    }

    public static final class TokenListener extends OnSimpleActListener {
        @Override
        public final void onToken() {
            MGlideModule.updateHeaders();
        }
    }
}
