package b8;

import android.content.Context;

import com.linklib.utils.Utils;

import java.io.File;

/**
 * Where the speech data lives.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The app's storage root. */
    public static String getRootDir(Context context) {
        return Utils.getRootPath(context);
    }

    /** Whether the index can live in this directory: it exists and can be written. */
    public static boolean isUsable(String path) {
        File dir = new File(path);
        return dir.isDirectory() && dir.canWrite();
    }
}
