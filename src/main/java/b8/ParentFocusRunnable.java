package b8;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the files whose whole name matches the pattern (the cpuN entries of the CPU list).
 */
public final class ParentFocusRunnable implements FileFilter {
    private final Pattern pattern;

    public ParentFocusRunnable(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File file) {
        return pattern.matcher(file.getName()).matches();
    }
}
