package app.cache;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the index directories of a speech data task: directories named after its prefix and "_".
 */
final class KindSearchFragment implements FileFilter {
    private final String prefix;

    KindSearchFragment(SpeechSearchManager.InitDataTask task) {
        this.prefix = task.dirPrefix + "_";
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.getName().startsWith(prefix);
    }
}
