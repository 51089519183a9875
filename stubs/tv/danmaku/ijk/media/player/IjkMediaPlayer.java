/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player, native, not on Maven Central). No engine:
 * it fetches the url it is given (with its headers), takes an HLS playlist's length from its #EXTINF lines (a
 * playlist without #EXT-X-ENDLIST is live: no length), reports prepared, buffering around a seek, errors and the
 * end, and moves its position with the clock (SystemClock.uptimeMillis) at the speed set. Nothing is decoded or
 * drawn. Events reach the listeners on the looper of the thread that made the player.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.linklib.utils.HostUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Imitates ijkplayer's player with a clock instead of a native engine: prepareAsync reads the
 * source on a daemon thread and posts its length back, and while started the position is
 * basePosition plus the elapsed uptime times speed, with endCheck raising completion at the
 * duration. A generation count, raised by prepareAsync and by stop (and so by reset and release),
 * makes any posted prepare, error or seek event it has outdated do nothing.
 */
public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final int MAX_READ = 1 << 20;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            COMPLETED = 6, STOPPED = 7, ERROR = -1, RELEASED = -2;

    private final Handler events = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private String path;
    private Map<String, String> headers;
    private int state = IDLE;
    private int generation;
    private long duration;
    private long basePosition;
    private long baseClock;
    private float speed = 1.0f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            if (getCurrentPosition() < duration) {
                scheduleEnd();
                return;
            }
            basePosition = duration;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * There is no native library to load.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /**
     * Empty here, whereas ijkplayer's profiling calls go into its native library.
     */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * No engine: there is no decoder or buffer for an option to set.
     */
    public void setOption(int category, String name, long value) {
    }

    /**
     * Nothing is drawn, so the surface is not used.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        this.path = path;
        this.headers = headers == null ? null : new HashMap<>(headers);
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int gen = ++generation;
        final String src = path;
        final Map<String, String> hdrs = headers;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    length = lengthOf(read(src, hdrs));
                } catch (IOException e) {
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            state = ERROR;
                            if (onErrorListener != null) {
                                onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                            }
                        }
                    });
                    return;
                }
                final long len = length;
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        duration = len;
                        basePosition = clamp(basePosition);
                        state = PREPARED;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }, "IjkMediaPlayer");
        loader.setDaemon(true);
        loader.start();
    }

    private void post(final int gen, final Runnable event) {
        events.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && state == PREPARING) {
                    event.run();
                }
            }
        });
    }

    /**
     * The body at the url (through the app's server setting, as every request of the app), or of a local file.
     */
    private static String read(String src, Map<String, String> hdrs) throws IOException {
        if (src == null) {
            throw new IOException("no data source");
        }
        InputStream in;
        if (src.startsWith("http://") || src.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(HostUtil.redirect(src)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (hdrs != null) {
                for (Map.Entry<String, String> e : hdrs.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + src);
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(new File(src.startsWith("file://") ? src.substring(7) : src));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // a playlist is small; of other media the start is enough to know it is there
            for (int n; out.size() < MAX_READ && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * An ended HLS playlist's length in ms (the sum of its #EXTINF durations); 0 for a live playlist or other
     * media.
     */
    private static long lengthOf(String body) {
        if (!body.startsWith("#EXTM3U") || !body.contains("#EXT-X-ENDLIST")) {
            return 0;
        }
        double seconds = 0;
        for (String line : body.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
            }
        }
        return Math.round(seconds * 1000);
    }

    private long clamp(long position) {
        position = Math.max(0, position);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /**
     * With a duration of 0, as for a live playlist or any non-HLS source, no end check is
     * scheduled, so this stub never reports completion for such media, whereas ijkplayer's engine
     * reports it when a file's stream ends.
     */
    private void scheduleEnd() {
        events.removeCallbacks(endCheck);
        if (state == STARTED && duration > 0) {
            events.postDelayed(endCheck, Math.max(1, (long) Math.ceil((duration - getCurrentPosition()) / speed)));
        }
    }

    @Override
    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETED || state == STARTED) {
            if (state == COMPLETED) {
                basePosition = 0;
            }
            basePosition = getCurrentPosition();
            baseClock = SystemClock.uptimeMillis();
            state = STARTED;
            scheduleEnd();
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            basePosition = getCurrentPosition();
            state = PAUSED;
            events.removeCallbacks(endCheck);
        }
    }

    @Override
    public void stop() {
        basePosition = getCurrentPosition();
        ++generation;
        state = STOPPED;
        events.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        stop();
        state = RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    public void reset() {
        stop();
        state = IDLE;
        path = null;
        headers = null;
        duration = 0;
        basePosition = 0;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    /**
     * Moves the position at once and reports buffering start and end, as the engine does while it fills its
     * buffer at the new place.
     */
    @Override
    public void seekTo(long msec) {
        basePosition = clamp(msec);
        baseClock = SystemClock.uptimeMillis();
        if (state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED) {
            if (state == COMPLETED) {
                state = PAUSED;
            }
            scheduleEnd();
            final int gen = generation;
            for (final int what : new int[]{MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_END}) {
                events.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation && onInfoListener != null) {
                            onInfoListener.onInfo(IjkMediaPlayer.this, what, 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return basePosition;
        }
        return clamp(basePosition + (long) ((SystemClock.uptimeMillis() - baseClock) * speed));
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        baseClock = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleEnd();
    }

    /**
     * Nothing is heard: there is no sound to set.
     */
    public void setVolume(float left, float right) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
