/*
 * Paints the focus border with one drawable that fills the border view.
 */
package com.models.vod.views.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A focus border drawn with one drawable stretched over the border's bounds.
 */
public class DrawableFocusBorder extends AbsFocusBorder {
    private final Drawable drawable;

    public DrawableFocusBorder(Context context, RectF padding, Drawable drawable) {
        super(context, padding);
        this.drawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            // Bounds are set on every draw because onFocus resizes the border for each new target;
            // a null drawable draws nothing.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
