/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the default track selector.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
