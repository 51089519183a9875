/*
 * Plays a VOD stream with one IjkMediaPlayer at a time: currentState follows the player, and
 * targetState follows what the caller asked for. openVideo builds a fresh player from the path,
 * headers, speed, volume and decoder kept in fields, and prepares it asynchronously.
 * preparedListener then applies a kept seek and a kept start. The surface callbacks attach and
 * detach the display as the render view's surface comes and goes, so a player opened before the
 * surface exists still draws once it appears. Playback calls may be made in any state; before
 * preparation they only record intent.
 */
package com.models.vod.views.medias;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.video.player.VideoSizeMeasurer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The VOD player view: one IjkMediaPlayer at a time, opened on setVideoPath with the headers set, drawn into a
 * render view sized by the aspect mode. A start or seek asked for before the player is prepared is kept and done
 * once it is. The speed and the decoder stay across players; a decoder change takes effect on the next path.
 */
public class IjkVideoView extends FrameLayout {
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private String path;
    private Map<String, String> headers;
    private IjkMediaPlayer mediaPlayer;
    /**
     * currentState is where the player is, and targetState is where the caller wants it.
     * targetState is kept across preparation, so a start made too early still takes effect.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * A seek asked for before preparation, in ms; 0 means none is pending.
     */
    private int seekWhenPrepared;
    private float speed = 1.0f;
    private float volume = 1.0f;
    private boolean hardwareDecoder = true;
    private final VideoSizeMeasurer measurer = new VideoSizeMeasurer(this);
    private SurfaceView renderView;
    /**
     * Kept so that a player created after the surface appeared can be given it at once in
     * openVideo.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * The caller's listeners. Each new player gets the final inner listeners, which pass its
     * events on to these.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set before the outside listener runs, so getDuration and getCurrentPosition already
            // answer from the player inside it.
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // The kept seek is done before the kept start, so playback begins at the asked
            // position. seekTo clears it, now that the player is prepared.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // targetState moves too, so the caller's earlier start is no longer pending.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // The state becomes ERROR before the outside listener is asked; with no listener the
            // error is reported as not handled.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The request headers of the next path opened (the account's token).
     */
    public void setHeaders(Map<String, String> headers) {
        // A copy, so later changes to the caller's map do not reach the player; null clears the
        // headers.
        this.headers = headers == null ? null : new HashMap<>(headers);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path drops any seek kept for the old one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (path == null) {
            return;
        }
        // release(false) keeps targetState, so a start() called before this path was set still
        // starts playback once prepared.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        // The decoder option is read only here, which is why setHardwareDecoder waits for the next
        // path.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hardwareDecoder ? 1 : 0);
        mediaPlayer.setSpeed(speed);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        // With no surface yet, surfaceCreated attaches the display later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(path, headers);
        } catch (IOException e) {
            // An unreadable source goes through errorListener, so the state turns to ERROR and the
            // outside listener hears it; prepareAsync is skipped.
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        mediaPlayer.prepareAsync();
        currentState = STATE_PREPARING;
    }

    private boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded in any state. While preparing, this is all start does, and preparedListener
        // calls start again.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // A player that is not playing is not paused, but targetState still becomes PAUSED, so a
        // pending start is cancelled.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Before preparation the seek is kept. A seekTo(30000) while preparing is done later
            // by preparedListener, which calls back here and clears it.
            seekWhenPrepared = msec;
        }
    }

    /**
     * In ms; -1 until the player is prepared, 0 for a live stream.
     */
    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        // Returns 0 before preparation, unlike getDuration's -1.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike reset, this keeps the path and any kept seek; only the player and both states
            // go.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Lets the player go; with clearTargetState a start asked for before is forgotten too.
     */
    public void release(boolean clearTargetState) {
        // Does nothing when no player exists, so targetState is left as it is even with
        // clearTargetState.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Back to no path: the player goes and a seek or start kept for it is forgotten.
     */
    public void reset() {
        release(true);
        // With path null, openVideo returns at once until setVideoPath is called again.
        path = null;
        seekWhenPrepared = 0;
    }

    /**
     * The player lives with this view; none is handed to a background service, so there is none to stop.
     */
    public void stopBackgroundPlay() {
    }

    /**
     * The view is done: the player, the render view and the listeners go.
     */
    public void destroy() {
        reset();
        setRender(RENDER_NONE);
        // Listeners are dropped last, so the view holds no reference to the caller's listeners.
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    /**
     * RENDER_SURFACE_VIEW puts a surface, sized by the aspect mode, in the middle of the view; RENDER_NONE takes
     * it away.
     */
    public void setRender(int render) {
        // Any earlier render view goes first, so at most one is ever a child.
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
        if (render == RENDER_SURFACE_VIEW) {
            renderView = new SurfaceView(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The measurer, not the layout, decides the surface size, following
                    // resizeMode.
                    measurer.measure(widthMeasureSpec, heightMeasureSpec);
                    setMeasuredDimension(measurer.measuredWidth, measurer.measuredHeight);
                }
            };
            renderView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Kept for players opened later, and handed to the current one at once.
                    surfaceHolder = holder;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // The player is told to stop drawing into a surface that no longer exists.
                    surfaceHolder = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(null);
                    }
                }
            });
            // Centred, so a surface that the aspect mode measures smaller than the view sits in
            // the middle with bars around it.
            addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /**
     * The aspect mode of VideoSizeMeasurer: 0 fit, 1 fill, 4 16:9, 5 4:3, 6 21:9.
     */
    public void setAspectRatio(int aspectRatio) {
        measurer.resizeMode = aspectRatio;
        // Only a relayout makes the measurer apply the new mode.
        if (renderView != null) {
            renderView.requestLayout();
        }
    }

    public void setSpeed(float speed) {
        // Kept so that openVideo gives the next player the same speed; the current player changes
        // at once.
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    protected void setVolume(float volume) {
        // Works like speed: kept for the next player and applied to the current one.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * The decoder of the next player opened (mediacodec on or off).
     */
    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }
}
