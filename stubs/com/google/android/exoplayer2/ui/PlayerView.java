/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the view a player shows in. Nothing is
 * drawn but a black frame, and there is no controller.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
    }
}
