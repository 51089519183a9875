/*
 * Wraps the response body's source so each read adds to a running byte count. The listener gets
 * the percent of contentLength read after every read. The response is returned with a body that
 * serves the counting source, and its type and length are kept.
 */
package helpers;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import update.UpdateDownloader;

/**
 * Reports the percent of a response body read so far to the listener.
 */
public final class ProgressInterceptor implements Interceptor {
    public final UpdateDownloader.ProgressListener listener;

    public ProgressInterceptor(UpdateDownloader.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // When contentLength is -1 (unknown) or 0, no progress is ever reported.
        final long total = body.contentLength();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                if (n > 0) {
                    read += n;
                }
                if (total > 0) {
                    // For example, 250 of 1000 bytes read gives 25. The end-of-stream read (n =
                    // -1) reports 100 even when fewer bytes came than declared.
                    listener.onProgress((int) (n < 0 ? 100 : read * 100 / total));
                }
                return n;
            }
        });
        // The body must be replaced, because only reads through this source are counted.
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
