package com.widget.subtitle.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.widget.subtitle.SubtitleLoader;
import com.widget.subtitle.model.Subtitle;

import java.util.List;
import java.util.concurrent.Future;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Shows the cue of a subtitle file at the bound player's position, checked every 100 ms. The backup background
 * is shown behind a cue only, so nothing shows between cues.
 */
public class SimpleSubtitleView extends AppCompatTextView {
    private static final long UPDATE_INTERVAL = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer mediaPlayer;
    private List<Subtitle> subtitles;
    private Subtitle current;
    private Drawable backupBackground;
    private Future<?> loadFuture;
    private int loadCount;

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || subtitles == null) {
                return;
            }
            long position = mediaPlayer.getCurrentPosition();
            Subtitle found = null;
            for (Subtitle s : subtitles) {
                if (s.start.mseconds > position) {
                    break;
                }
                if (position < s.end.mseconds) {
                    found = s;
                }
            }
            if (found != current) {
                onSubtitleChanged(found);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public SimpleSubtitleView(Context context) {
        super(context);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindToMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Loads the file at path (its lines translated into lang, when one is given) and shows its cues from then on.
     */
    public void setSubtitlePath(String path, String lang) {
        stop();
        final int load = loadCount;
        loadFuture = SubtitleLoader.load(path, lang, new SubtitleLoader.Callback() {
            @Override
            public void onSuccess(List<Subtitle> list) {
                if (load != loadCount) {
                    return;
                }
                subtitles = list;
                handler.removeCallbacks(updateTask);
                handler.post(updateTask);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The cue to show; null shows none.
     */
    public void onSubtitleChanged(Subtitle subtitle) {
        current = subtitle;
        setText(subtitle == null ? "" : subtitle.content);
        setBackground(subtitle == null ? null : backupBackground);
    }

    public void setBackupBackground(Drawable drawable) {
        backupBackground = drawable;
        if (current != null) {
            setBackground(drawable);
        }
    }

    /**
     * Drops the cues of the file shown; the view stays bound to its player.
     */
    public void stop() {
        loadCount++;
        if (loadFuture != null) {
            loadFuture.cancel(true);
            loadFuture = null;
        }
        handler.removeCallbacks(updateTask);
        subtitles = null;
        if (current != null) {
            onSubtitleChanged(null);
        }
    }

    public void destroy() {
        stop();
        onSubtitleChanged(null);
        mediaPlayer = null;
    }
}
