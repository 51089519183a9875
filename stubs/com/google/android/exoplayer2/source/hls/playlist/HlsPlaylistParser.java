/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the HLS playlist parser. It adds up the
 * lengths of the #EXTINF segments; with the fork's startTimestamp and endTimestamp (epoch seconds)
 * set, it keeps only the part of each segment, dated by #EXT-X-PROGRAM-DATE-TIME, that lies
 * between them.
 */
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;

public final class HlsPlaylistParser {
    public String startTimestamp;
    public String endTimestamp;

    /**
     * The length in microseconds of what the playlist plays.
     */
    public long parse(Uri uri, InputStream inputStream) throws IOException {
        boolean trim = !TextUtils.isEmpty(startTimestamp) && !TextUtils.isEmpty(endTimestamp);
        long beginUs = trim ? Long.parseLong(startTimestamp.trim()) * 1_000_000L : 0;
        long endUs = trim ? Long.parseLong(endTimestamp.trim()) * 1_000_000L : 0;
        long durationUs = 0;
        long segmentStartUs = -1;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                segmentStartUs = OffsetDateTime.parse(line.substring(25)).toInstant().toEpochMilli() * 1000L;
            } else if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                long segmentUs = (long) (Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma)) * 1_000_000L);
                if (!trim || segmentStartUs < 0) {
                    durationUs += segmentUs;
                } else {
                    durationUs += Math.max(0, Math.min(endUs, segmentStartUs + segmentUs) - Math.max(beginUs, segmentStartUs));
                    segmentStartUs += segmentUs;
                }
            }
        }
        return durationUs;
    }
}
