package com.glide;

import c1.h_2;

import da.d_2;

import fetcher.HeaderStreamFetcher;

import i1.f_2;
import i1.n_2;
import i1.o_2;
import i1.r_2;

import java.io.InputStream;
import java.util.Map;

/**
 * Holds the map given by the factory, not a copy, so header changes reach new requests without
 * registering again.
 */
public final class HeaderUrlLoader implements n_2<f_2, InputStream> {
    public final d_2.a_2 callFactory;
    public Map<String, String> headers;

    public static final class HeaderUrlLoaderFactory implements o_2<f_2, InputStream> {
        public final d_2.a_2 callFactory;
        public Map<String, String> headers;

        public HeaderUrlLoaderFactory(d_2.a_2 callFactory, Map<String, String> headers) {
            this.callFactory = callFactory;
            this.headers = headers;
        }

        @Override
        public final void b() {
        }

        @Override
        public final n_2<f_2, InputStream> a(r_2 multiFactory) {
            return new HeaderUrlLoader(this.callFactory, this.headers);
        }
    }

    public HeaderUrlLoader(d_2.a_2 callFactory, Map<String, String> headers) {
        this.callFactory = callFactory;
        this.headers = headers;
    }

    @Override
    public final boolean a(f_2 url) {
        // Returns true for every input, with no check on the url.
        return true;
    }

    @Override
    public final n_2.a_2<InputStream> b(f_2 url, int width, int height, h_2 options) {
        // Each request gets the shared call factory and the current headers map.
        return new n_2.a_2<>(url, new HeaderStreamFetcher(this.callFactory, url, this.headers));
    }
}
