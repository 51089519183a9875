package app.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders index directories by the number after their prefix, highest (newest) first; a name with
 * no number after the prefix last.
 */
final class IndexDirComparator implements Comparator<File> {
    private final int prefixLen;

    IndexDirComparator(int prefixLen) {
        this.prefixLen = prefixLen;
    }

    @Override
    public int compare(File a, File b) {
        return Integer.compare(number(b), number(a));
    }

    private int number(File f) {
        try {
            return Integer.parseInt(f.getName().substring(prefixLen));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
