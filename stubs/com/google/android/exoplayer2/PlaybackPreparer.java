/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): what the player view calls to prepare
 * playback again.
 */
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
    void preparePlayback();
}
