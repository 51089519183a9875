package b8;

import java.util.ArrayList;
import java.util.List;

/**
 * The speech data last fetched from the server, kept between the index's check for a change and
 * its rebuild so the data is fetched once; reset when an index is opened.
 */
public final class ScrollRunnable {
    private static ScrollRunnable instance;
    private List<LuceneIndex.Entry> entries;

    public static synchronized ScrollRunnable getInstance() {
        if (instance == null) {
            instance = new ScrollRunnable();
        }
        return instance;
    }

    public synchronized void reset() {
        entries = null;
    }

    synchronized List<LuceneIndex.Entry> getEntries() {
        return entries;
    }

    synchronized void setEntries(List<LuceneIndex.Entry> entries) {
        this.entries = new ArrayList<>(entries);
    }
}
