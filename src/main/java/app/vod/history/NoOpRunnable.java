/*
 * A Runnable whose run method does nothing at all.
 */
package app.vod.history;

public final class NoOpRunnable implements Runnable {

    @Override
    public void run() {
        // Intentionally empty.
    }
}
