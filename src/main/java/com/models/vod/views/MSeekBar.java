package com.models.vod.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.models.vod.views.medias.IjkVideoView;

import listeners.SeekEventListener;

/**
 * The detail page's seek bar, one unit a second of the video. LEFT and RIGHT (seekStep) move a preview of the
 * position, from where the player was, by a step that doubles while the key is pressed again; when the key is let
 * go the listener hears the position settled on (SeekEventListener.onSeek).
 */
public class MSeekBar extends AppCompatSeekBar {
    private static final int SECOND_SEEK_EACH = 1000;
    private static final int MAX_STEP = 5 * 60 * 1000;

    public IjkVideoView videoView;
    /**
     * The video's length, in ms.
     */
    public int totalDuration;
    /**
     * The player's position (ms) the bar last showed; -1 when none yet.
     */
    public int previewSourceProgress = -1;
    /**
     * The first step of a key seek, in ms.
     */
    public int initialProgress = 10 * 1000;
    /**
     * The step of the next key press, in ms; 0 starts again from initialProgress.
     */
    public int mProgressBeforeSeek = initialProgress;
    /**
     * A key seek is under way: the bar shows its preview, not the player.
     */
    public boolean mIsSeeking;
    private int seekPosition;
    private OnSeekBarChangeListener listener;

    public MSeekBar(Context context) {
        super(context);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        listener = l;
    }

    /**
     * The ms of the video a unit of the bar stands for.
     */
    public int getSecondSeekEach() {
        return SECOND_SEEK_EACH;
    }

    public void seekStep(boolean forward) {
        if (videoView == null || totalDuration <= 0) {
            return;
        }
        if (!mIsSeeking) {
            mIsSeeking = true;
            seekPosition = previewSourceProgress >= 0 ? previewSourceProgress : videoView.getCurrentPosition();
        }
        int step = mProgressBeforeSeek > 0 ? mProgressBeforeSeek : initialProgress;
        mProgressBeforeSeek = Math.min(step * 2, MAX_STEP);
        seekPosition = Math.max(0, Math.min(totalDuration, seekPosition + (forward ? step : -step)));
        setProgress(seekPosition / SECOND_SEEK_EACH);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mIsSeeking && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (listener instanceof SeekEventListener) {
                ((SeekEventListener) listener).onSeek(seekPosition);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The key seek is over (the player is at its place): the bar follows the player again, from the first step.
     */
    public void fresh() {
        mIsSeeking = false;
        mProgressBeforeSeek = initialProgress;
    }
}
