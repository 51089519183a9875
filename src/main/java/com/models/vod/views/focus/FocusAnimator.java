package com.models.vod.views.focus;

import android.view.View;

/**
 * Scales a focused view: setScale sets the scale the next focused view takes; the view it leaves
 * goes back to its own size.
 */
public final class FocusAnimator {
    private static final long DURATION = 150L;
    private static float scaleX = 1.0F;
    private static float scaleY = 1.0F;

    private FocusAnimator() {
    }

    public static void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    static float getScaleX() {
        return scaleX;
    }

    static float getScaleY() {
        return scaleY;
    }

    static void focus(View view) {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(DURATION).start();
    }

    static void leave(View view) {
        view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(DURATION).start();
    }
}
