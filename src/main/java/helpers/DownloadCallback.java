/*
 * OkHttp calls this on its own thread. Each result ends in exactly one listener call: onFailed for
 * a network error, an HTTP error, an empty body or a write error, otherwise onDownloaded with the
 * written file.
 */
package helpers;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import update.UpdateDownloader;

/**
 * Writes a downloaded APK into the folder path (named as the url's last segment) and tells the
 * listener.
 */
public final class DownloadCallback implements Callback {
    public final UpdateDownloader.ProgressListener listener;
    public final String path;

    public DownloadCallback(UpdateDownloader.ProgressListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onFailed();
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            // Closing the unused response frees its connection.
            response.close();
            listener.onFailed();
            return;
        }
        String name = Uri.parse(call.request().url().toString()).getLastPathSegment();
        // An existing file of the same name is overwritten.
        File file = new File(path, name == null || name.isEmpty() ? "update.apk" : name);
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A partly written file is removed, so no truncated APK is left behind.
            file.delete();
            listener.onFailed();
            return;
        }
        listener.onDownloaded(file);
    }
}
