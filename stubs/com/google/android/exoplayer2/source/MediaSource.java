/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): a source the player prepares: load()
 * fetches it and gives its length in microseconds (called off the player's thread).
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    long load() throws IOException;
}
