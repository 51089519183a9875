/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the factory of HLS segment extractors
 * (no segment is read here).
 */
package com.google.android.exoplayer2.source.hls;

public interface HlsExtractorFactory {
    HlsExtractorFactory DEFAULT = new HlsExtractorFactory() {
    };
}
