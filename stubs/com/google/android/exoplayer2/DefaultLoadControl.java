/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): no buffers are kept, as nothing is
 * decoded.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
