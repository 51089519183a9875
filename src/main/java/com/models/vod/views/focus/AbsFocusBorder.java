package com.models.vod.views.focus;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A border view laid over the focused view of its parent: onFocus moves and sizes it to the target
 * (scaled as FocusAnimator says, widened by the padding) and shows it; a null target only drops the
 * target. Subclasses draw the border.
 */
public abstract class AbsFocusBorder extends View {

    /**
     * How the border follows its target; the app uses the one default.
     */
    public static class Options {
        public static final class Holder {
            public static final Options INSTANCE = new Options();
        }
    }

    private final RectF padding;
    private View target;

    protected AbsFocusBorder(Context context, RectF padding) {
        super(context);
        this.padding = padding == null ? new RectF() : padding;
        setVisibility(INVISIBLE);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void onFocus(View newTarget, Options options) {
        if (target != null && target != newTarget) {
            FocusAnimator.leave(target);
        }
        target = newTarget;
        if (newTarget == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        FocusAnimator.focus(newTarget);
        ViewGroup parent = (ViewGroup) getParent();
        Rect rect = new Rect();
        newTarget.getDrawingRect(rect);
        parent.offsetDescendantRectToMyCoords(newTarget, rect);
        float width = rect.width() * FocusAnimator.getScaleX() + padding.left + padding.right;
        float height = rect.height() * FocusAnimator.getScaleY() + padding.top + padding.bottom;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = Math.round(width);
        lp.height = Math.round(height);
        setLayoutParams(lp);
        setX(rect.exactCenterX() - width / 2);
        setY(rect.exactCenterY() - height / 2);
        bringToFront();
        setVisible(true);
    }
}
