/*
 * A single-line text view that scrolls its overflowing text sideways, switched on and off through
 * selection.
 */
package com.models.vod.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways between startScroll and stopScroll.
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        // A TextView marquee runs only while the view is selected, so these two methods switch it.
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
