/*
 * Stand-in for SuperTextView (com.github.chenBingX, on JitPack only, not on Maven Central): a TextView that also
 * draws one drawable at the size set (its own size by default), while its show state is on: to the left of its text,
 * or centred when it has no text.
 */
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private Drawable drawable;
    private boolean showState;
    private float drawableWidth;
    private float drawableHeight;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
        update();
    }

    public void setDrawable(int resId) {
        setDrawable(getContext().getDrawable(resId));
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        showState = drawable != null;
        update();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public float getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
        update();
    }

    public float getDrawableHeight() {
        return drawableHeight;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
        update();
    }

    private void update() {
        Drawable d = showState && drawable != null && getText().length() > 0 ? drawable : null;
        if (d != null) {
            d.setBounds(0, 0, drawableWidth > 0 ? (int) drawableWidth : d.getIntrinsicWidth(),
                    drawableHeight > 0 ? (int) drawableHeight : d.getIntrinsicHeight());
        }
        setCompoundDrawablePadding((int) getTextSize() / 2);
        setCompoundDrawables(d, null, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showState && drawable != null && getCompoundDrawables()[0] == null) {
            int w = drawableWidth > 0 ? (int) drawableWidth : drawable.getIntrinsicWidth();
            int h = drawableHeight > 0 ? (int) drawableHeight : drawable.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                w = getWidth();
                h = getHeight();
            }
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
