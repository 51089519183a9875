/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the player. Nothing is decoded. prepare fetches the source on a thread of its own and takes its
 * length; the listeners hear buffering, then ready (or the error), on the thread that built the player; while ready
 * and set to play, the position moves with the clock, and at the end the player is ended.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks playback as a position stamped with clock time: setPosition saves both,
 * getCurrentPosition adds the time passed while ready and playing, and scheduleEnd reposts endTask
 * on the handler for the time left.
 */
public class SimpleExoPlayer implements Player {
    public final CopyOnWriteArraySet<VideoRendererEventListener> videoDebugListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<AudioRendererEventListener> audioDebugListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<MetadataOutput> metadataOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler;
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            setState(STATE_ENDED);
        }
    };
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long durationMs = -1;
    /**
     * The position at clockMs (SystemClock.elapsedRealtime).
     */
    private long positionMs;
    private long clockMs;
    /**
     * Raised by each prepare and stop, so the result of an older load is dropped.
     */
    private int loadId;

    public SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
                           DefaultLoadControl loadControl) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * ExoPlayer tells its listeners when the play flag changes; this stub tells none.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        scheduleEnd();
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /**
     * The length in ms, or -1 before the source is loaded.
     */
    public long getDuration() {
        // This stub gives -1 when the length is unknown, where ExoPlayer gives C.TIME_UNSET.
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - clockMs;
        }
        return durationMs >= 0 ? Math.min(position, durationMs) : position;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        setPosition(positionMs);
        scheduleEnd();
        // Listeners hear onSeekProcessed at once, inside seekTo, while ExoPlayer reports it later,
        // after its playback thread has handled the seek.
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int id = ++loadId;
        handler.removeCallbacks(endTask);
        durationMs = -1;
        setPosition(resetPosition ? 0 : positionMs);
        if (resetPosition) {
            windowIndex = 0;
        }
        setState(STATE_BUFFERING);
        new Thread("SimpleExoPlayer:load") {
            @Override
            public void run() {
                long durationUs = -1;
                IOException error = null;
                try {
                    durationUs = mediaSource.load();
                } catch (IOException e) {
                    error = e;
                }
                final long loadedUs = durationUs;
                final IOException loadError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id == loadId) {
                            onLoaded(loadedUs, loadError);
                        }
                    }
                });
            }
        }.start();
    }

    private void onLoaded(long durationUs, IOException error) {
        if (error != null) {
            setState(STATE_IDLE);
            ExoPlaybackException e = ExoPlaybackException.createForSource(error);
            for (EventListener listener : listeners) {
                listener.onPlayerError(e);
            }
            return;
        }
        durationMs = durationUs / 1000;
        setPosition(Math.min(positionMs, durationMs));
        setState(STATE_READY);
        scheduleEnd();
    }

    @Override
    public void stop() {
        stop(false);
    }

    public void stop(boolean reset) {
        loadId++;
        handler.removeCallbacks(endTask);
        setPosition(reset ? 0 : getCurrentPosition());
        if (reset) {
            windowIndex = 0;
            durationMs = -1;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        stop(false);
        listeners.clear();
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        clockMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            for (EventListener listener : listeners) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (state == STATE_READY && playWhenReady) {
            handler.postDelayed(endTask, Math.max(0, durationMs - getCurrentPosition()));
        }
    }
}
