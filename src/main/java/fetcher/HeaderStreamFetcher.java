/*
 * Builds an OkHttp request from the GlideUrl and its headers, then lays the shared map over them.
 * The call is enqueued, and it answers Glide through the stored DataCallback from OkHttp's
 * callback thread. The stream and body kept from onResponse are closed in cleanup. cancel reaches
 * the in-flight call through a volatile field, because Glide may call it from another thread.
 */
package fetcher;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an image url through OkHttp with the url's own headers and the shared headers map
 * (the map wins on a clash), handing Glide the response body as a stream.
 */
public final class HeaderStreamFetcher implements DataFetcher<InputStream>, Callback {
    private final Call.Factory callFactory;
    private final GlideUrl url;
    private final Map<String, String> headers;
    private InputStream stream;
    private ResponseBody body;
    private DataCallback<? super InputStream> callback;
    private volatile Call call;

    public HeaderStreamFetcher(Call.Factory callFactory, GlideUrl url, Map<String, String> headers) {
        this.callFactory = callFactory;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> e : url.getHeaders().entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        if (headers != null) {
            // Iterating while holding the map's lock keeps out writers that lock the same map.
            synchronized (headers) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        // header() replaces any header of the same name added from the url, while
                        // addHeader only appends, so the map's value wins. Null keys or values are
                        // skipped.
                        builder.header(e.getKey(), e.getValue());
                    }
                }
            }
        }
        // The callback is stored before enqueue because the response can arrive on OkHttp's thread
        // at any time after that.
        this.callback = callback;
        call = callFactory.newCall(builder.build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Kept even on failure, so cleanup closes the body either way.
        body = response.body();
        if (response.isSuccessful() && body != null) {
            // ContentLengthInputStream checks the bytes read against the declared length; -1 means
            // the length is unknown.
            stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // nothing left to do
        }
        if (body != null) {
            body.close();
        }
        // Dropped so the finished fetcher no longer holds Glide's callback.
        callback = null;
    }

    @Override
    public void cancel() {
        // The volatile field is read once. If cancel comes before loadData created the call,
        // nothing is cancelled.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
