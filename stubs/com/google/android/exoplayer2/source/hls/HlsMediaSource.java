/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): an HLS stream. Its load fetches the
 * playlist at the uri and hands it to the playlist parser, which gives the length; the fork's
 * constructor takes the parser, which trims the stream to one programme.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.io.IOException;

public final class HlsMediaSource implements MediaSource {
    private final Uri uri;
    private final DefaultHlsDataSourceFactory dataSourceFactory;
    private final HlsPlaylistParser playlistParser;

    public HlsMediaSource(Uri uri, DefaultHlsDataSourceFactory dataSourceFactory, HlsExtractorFactory extractorFactory,
                          DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy, int minLoadableRetryCount,
                          Handler eventHandler, MediaSourceEventListener eventListener, HlsPlaylistParser playlistParser) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.playlistParser = playlistParser;
    }

    @Override
    public long load() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            return playlistParser.parse(uri, dataSource.open(uri));
        } finally {
            dataSource.close();
        }
    }
}
