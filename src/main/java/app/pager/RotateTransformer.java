/*
 * Page transformer with three effects chosen by style. Style 0 turns pages about their vertical
 * axis, hinged on the edge shared with the centre page, up to 90 degrees one page away. Style 1
 * leaves the left page as it is, while the right page is held in place, fades and shrinks toward
 * 0.8. Any other style tilts pages in the screen plane around their bottom centre, by 15 degrees
 * per page width.
 */
package app.pager;

import android.view.View;



public final class RotateTransformer extends BaseTransformer {

    /**
     * Styles 0 and default use this as degrees per page width. Style 1 uses it as the smallest
     * scale, and for that style the constructor keeps it at 0.8.
     */
    public float factor = 0.8F;
    public final int style;

    public RotateTransformer(int style) {
        this.style = style;
        switch (style) {
            case 1:
                break;
            case 0:
                factor = 90.0F;
                break;
            default:
                factor = 15.0F;
                break;
        }
    }

    @Override
    public final void transformHidden(View view) {
        switch (style) {
            case 0:
                // Hidden pages are reset to zero rotation so a reused page does not keep an old
                // angle.
                view.setPivotX(view.getMeasuredWidth());
                view.setPivotY(view.getMeasuredHeight() * 0.5F);
                view.setRotationY(0);
                break;
            case 1:
                view.setAlpha(0.0F);
                break;
            default:
                view.setPivotX(view.getMeasuredWidth() * 0.5F);
                view.setPivotY(view.getMeasuredHeight());
                view.setRotation(0.0F);
                break;
        }
    }

    @Override
    public final void transformLeft(View view, float position) {
        switch (style) {
            case 0:
                view.setPivotX(view.getMeasuredWidth());
                view.setPivotY(view.getMeasuredHeight() * 0.5F);
                view.setRotationY(factor * position);
                break;
            case 1:
                view.setAlpha(1.0F);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
                break;
            default:
                position = factor * position;
                view.setPivotX(view.getMeasuredWidth() * 0.5F);
                view.setPivotY(view.getMeasuredHeight());
                view.setRotation(position);
                break;
        }
    }

    @Override
    public final void transformRight(View view, float position) {
        switch (style) {
            case 0:
                position = factor * position;
                view.setPivotX(0.0F);
                view.setPivotY(view.getMeasuredHeight() * 0.5F);
                view.setRotationY(position);
                break;
            case 1:
                // At position 0.5, alpha is 0.5 and scale is 0.8+0.2*0.5=0.9; at position 1, alpha
                // is 0 and scale is 0.8.
                float alpha = 1 - position;
                view.setAlpha(alpha);
                view.setTranslationX(-view.getWidth() * position);
                float scale = factor + (1 - factor) * alpha;
                view.setScaleX(scale);
                view.setScaleY(scale);
                break;
            default:
                // Right pages reuse the left formula; because position is now positive, the same
                // code tilts them the other way.
                transformLeft(view, position);
                break;
        }
    }
}
