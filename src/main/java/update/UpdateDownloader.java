package update;

import java.io.File;

/**
 * The download of a new version's APK reports to its listener.
 */
public final class UpdateDownloader {

    public interface ProgressListener {
        /** Percent downloaded, 0 to 100; called on the download's thread. */
        void onProgress(int percent);

        /** The APK is in file; called on the download's thread. */
        void onDownloaded(File file);

        /** The download failed; called on the download's thread. */
        void onFailed();
    }
}
