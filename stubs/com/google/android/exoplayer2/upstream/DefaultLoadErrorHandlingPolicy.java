/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): how often a failed load is tried again
 * (a load here is tried once).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultLoadErrorHandlingPolicy {
    public DefaultLoadErrorHandlingPolicy(int minimumLoadableRetryCount) {
    }
}
