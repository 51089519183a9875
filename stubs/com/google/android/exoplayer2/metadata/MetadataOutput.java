/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): a listener of a stream's metadata.
 */
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
}
