/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the bandwidth meter the data sources and
 * the track selection share (nothing is measured here).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
