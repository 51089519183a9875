/*
 * Routes Glide's URL loads through HeaderStreamFetcher, so each request is made with a given
 * OkHttp call factory and a shared header map. The nested factory holds both and passes the same
 * two references to every loader it builds. Each loader then passes them, with the URL, to a new
 * fetcher for each load.
 */
package com.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import fetcher.HeaderStreamFetcher;
import okhttp3.Call;

import java.io.InputStream;
import java.util.Map;

public final class HeaderUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    public final Call.Factory callFactory;
    public Map<String, String> headers;

    public static final class HeaderUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final Call.Factory callFactory;
        public Map<String, String> headers;

        public HeaderUrlLoaderFactory(Call.Factory callFactory, Map<String, String> headers) {
            this.callFactory = callFactory;
            this.headers = headers;
        }

        @Override
        public final void teardown() {
        }

        @Override
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HeaderUrlLoader(this.callFactory, this.headers);
        }
    }

    public HeaderUrlLoader(Call.Factory callFactory, Map<String, String> headers) {
        this.callFactory = callFactory;
        this.headers = headers;
    }

    @Override
    public final boolean handles(GlideUrl url) {
        // Accepts every GlideUrl, so once registered this loader takes all URL loads of that type.
        return true;
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
        // The URL itself is the cache key, so header values play no part in caching; width, height
        // and options are not used.
        return new ModelLoader.LoadData<>(url, new HeaderStreamFetcher(this.callFactory, url, this.headers));
    }
}
