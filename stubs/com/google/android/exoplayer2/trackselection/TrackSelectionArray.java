/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the selected tracks (none are selected
 * here).
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
