/*
 * Draws a text label above the seek bar at the x of curProgress, which is set apart from the bar's
 * own progress.
 */
package com.models.vod.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that writes a text (the time of the position shown) above the place of its current progress.
 */
public class UiSeeKBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int curProgress;
    private String numText = "";

    public UiSeeKBar(Context context) {
        this(context, null);
    }

    public UiSeeKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // A top padding of 1.5 text heights leaves room for the label; 12sp at scale 2 gives 24px
        // text and 36px padding.
        setPadding(getPaddingLeft(), Math.round(textPaint.getTextSize() * 1.5f), getPaddingRight(), getPaddingBottom());
    }

    public void setCurProgress(int progress) {
        curProgress = progress;
        invalidate();
    }

    public void setNumText(String text) {
        numText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Maps curProgress across the track. Width 500 with paddings of 20 and 20, max 100 and
        // progress 25 give x = 20 + 460 × 0.25 = 135. A max of 0 keeps x at the left padding
        // instead of dividing by zero.
        float x = getPaddingLeft() + (getMax() > 0 ? track * (float) curProgress / getMax() : 0);
        canvas.drawText(numText, x, textPaint.getTextSize(), textPaint);
    }
}
