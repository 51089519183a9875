/*
 * Stand-in for ExoPlayer 2.8/2.9 (the fork PlaybackAct and LookBackFragment call; the fork is not served and a player
 * is not rebuilt): the SDK level, and the fork's two
 * fields that the app copies the account's token and registration id into after login.
 */
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static String serToken;
    public static String regId;

    private Util() {
    }
}
