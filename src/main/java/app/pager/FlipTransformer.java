/*
 * Page transformer whose effect depends on the style given to the constructor. Style 0 changes
 * nothing. Style 1 holds each page in place and turns it about its vertical axis. Style 2 squeezes
 * the height of neighbouring pages to no less than 0.9. Any other style holds pages in place and
 * shrinks them about their centre. Only style 2 changes hidden pages.
 */
package app.pager;

import android.view.View;



public final class FlipTransformer extends BaseTransformer {

    public final int style;

    public FlipTransformer(int style) {
        this.style = style;
    }

    @Override
    public final void transformHidden(View view) {
        switch (style) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                view.setScaleY(0.9F);
                break;
            default:
                break;
        }
    }

    @Override
    public final void transformLeft(View view, float position) {
        switch (style) {
            case 0:
                break;
            case 1:
                // Translating by -width*position cancels the pager's own scrolling, so the page
                // turns in place. At -0.5 it has turned 90 degrees and is edge-on, and from there
                // on it is hidden so its mirrored back is never shown.
                view.setTranslationX(-view.getWidth() * position);
                view.setRotationY(180.0F * position);
                if (position > -0.5)
                    view.setVisibility(View.VISIBLE);
                else
                    view.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // Height scale never goes below 0.9: position -0.05 gives 0.95, and -0.5 gives
                // 0.9.
                view.setScaleY(Math.max(0.9F, 1 - Math.abs(position)));
                break;
            default:
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5F);
                view.setPivotY(view.getHeight() * 0.5F);
                // Scale follows 1+position, for example 0.5 at -0.5. Alpha is set to zero past
                // -0.95, where the page is almost zero size.
                view.setScaleX(1 + position);
                view.setScaleY(1 + position);
                if (position < -0.95F) view.setAlpha(0.0F);
                else view.setAlpha(1);
                break;
        }
    }

    @Override
    public final void transformRight(View view, float position) {
        switch (style) {
            case 0:
                break;
            case 1:
                view.setTranslationX(-view.getWidth() * position);
                view.setRotationY(180.0F * position);
                if (position < 0.5)
                    view.setVisibility(View.VISIBLE);
                else
                    view.setVisibility(View.INVISIBLE);
                break;
            case 2:
                view.setScaleY(Math.max(0.9F, 1 - Math.abs(position)));
                break;
            default:
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5F);
                view.setPivotY(view.getHeight() * 0.5F);
                view.setScaleX(1 - position);
                view.setScaleY(1 - position);
                if (position > 0.95F) {
                    view.setAlpha(0.0F);
                } else {
                    view.setAlpha(1);
                }
                break;
        }
    }
}
