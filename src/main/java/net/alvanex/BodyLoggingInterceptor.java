/*
 * OkHttp interceptor that reads a level once per call and, depending on it, walks the request
 * line, headers and body, proceeds down the chain, and then walks the response headers and body.
 * The response is returned unchanged. Logger declares no methods, so each step evaluates its
 * value, such as a length, a header value or the body text, and only calls getClass() on the
 * logger. Bodies are read only when uncompressed and when isPlaintext judges their first bytes to
 * be text.
 */
package net.alvanex;

import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.HttpHeaders;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Interceptor that walks request and response lines, headers and bodies according to {@link #level}.
 */
public final class BodyLoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public interface Logger {}

    // 1: none, 3: headers, 4: headers and bodies; any other value: request and response lines only
    public volatile int level = 1;

    public final Logger logger;

    public BodyLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }


    @Override
    public Response intercept(Interceptor.Chain chainI) throws IOException {
        // The volatile field is read once, so a change from another thread during the call cannot
        // mix modes within one exchange.
        int level = this.level;

        // Original request
        RealInterceptorChain chain = (RealInterceptorChain) chainI;
        Request request = chain.request();

        // Level 1 passes the request straight on, with no timing or inspection.
        if (level == 1) {
            return chain.proceed(request);
        }

        // Level 4 implies headers too. With level 2, for example, both flags are false and only
        // the request and response lines are walked.
        boolean logBody = level == 4;
        boolean logHeaders = logBody || level == 3;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        if (!logHeaders && hasRequestBody) {
            requestBody.contentLength();
        }

        logger.getClass();

        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    requestBody.contentType();
                    logger.getClass();
                }
                if (requestBody.contentLength() != -1) {
                    requestBody.contentLength();
                    logger.getClass();
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are handled above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    headers.value(i);
                    logger.getClass();
                }
            }

            if (!logBody || !hasRequestBody) {
                logger.getClass();
            } else {
                String contentEncoding = request.headers().get("Content-Encoding");
                // A body under any Content-Encoding other than identity is neither decoded nor
                // read.
                if (contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")) {
                    logger.getClass();
                } else {
                    // Reading happens on this fresh buffer, not on the request object that the
                    // chain sends.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);

                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // The charset comes from the Content-Type charset parameter and falls back
                        // to UTF-8 when that parameter is absent.
                        charset = contentType.charset(UTF8);
                    }

                    logger.getClass();
                    if (isPlaintext(buffer)) {
                        buffer.readString(charset);
                        logger.getClass();
                        requestBody.contentLength();
                        logger.getClass();
                    } else {
                        requestBody.contentLength();
                        logger.getClass();
                    }
                }
            }

        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            e.toString();
            logger.getClass();
            throw e;
        }
        // Elapsed time covers only chain.proceed; for example, 250,000,000 ns gives tookMs 250.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // contentLength is -1 when unknown. The check below reads the text for -1 and for positive
        // lengths, and only a known zero length skips it.
        long contentLength = responseBody.contentLength();
        HttpUrl url = response.request().url();
        logger.getClass();

        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                headers.name(i);
                headers.value(i);
                logger.getClass();
            }

            // HttpHeaders.hasBody is false for responses that by protocol carry no body, such as
            // the reply to a HEAD request or a 204 or 304 status without a length.
            if (!logBody || !HttpHeaders.hasBody(response)) {
                logger.getClass();
            } else {
                String contentEncoding = response.headers().get("Content-Encoding");
                if (contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")) {
                    logger.getClass();
                } else {
                    BufferedSource source = responseBody.source();
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    // This buffer belongs to the source the caller will read, so the text is taken
                    // from a clone below and the body stays intact for the caller.
                    Buffer buffer = source.buffer();

                    Charset charset = UTF8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }

                    // Binary bodies return early and skip the text read.
                    if (!isPlaintext(buffer)) {
                        logger.getClass();
                        logger.getClass();
                        return response;
                    }
                    if (contentLength != 0) {
                        logger.getClass();
                        buffer.clone().readString(charset);
                        logger.getClass();
                    }
                    logger.getClass();
                }
            }
        }
        return response;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most 64 bytes and 16 code points. A 10-byte body, for example, is copied
            // whole and read until exhausted.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return are control characters but also whitespace, so
                // they pass; a NUL or any other non-whitespace control character returns false.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
