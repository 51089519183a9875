/*
 * Page transformer with four effects chosen by style. Style 0 squashes pages sideways toward the
 * edge they share with the centre page. Style 1 holds only the right page in place while the left
 * page scrolls normally. Style 2 holds pages in place and shrinks and fades them together about
 * their centre. Any other style holds pages in place, scales them, and hides them when they are
 * nearly one page away. Hidden pages are not changed.
 */
package app.pager;

import android.view.View;

public final class StyleTransformer extends BaseTransformer {

    public final int style;

    public StyleTransformer(int style) {
        this.style = style;
    }

    @Override
    public final void transformHidden(View view) { }

    @Override
    public final void transformLeft(View view, float position) {
        switch (style) {
            case 0:
                // Pivoting on the right edge keeps the edge shared with the centre page fixed
                // while the width shrinks by 1+position.
                view.setPivotX(view.getWidth());
                view.setScaleX(1 + position);
                break;
            case 1:
                break;
            case 2:
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5F);
                view.setPivotY(view.getHeight() * 0.5F);
                view.setScaleX(1 + position);
                view.setScaleY(1 + position);
                // At -0.25 the page is at scale 0.75 and alpha 0.75; both reach zero at -1.
                view.setAlpha(1 + position);
                break;
            default:
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5F);
                view.setPivotY(view.getHeight() * 0.5F);
                view.setScaleX(1 + position);
                view.setScaleY(1 + position);
                // Alpha switches straight to zero past -0.95 instead of fading.
                if (position < -0.95F) view.setAlpha(0.0F);
                else view.setAlpha(1);
                break;
        }
    }

    @Override
    public final void transformRight(View view, float position) {
        switch (style) {
            case 0:
                // Pivoting on the left edge mirrors the left case, so the shared edge stays fixed.
                view.setPivotX(0.0F);
                view.setScaleX(1 - position);
                view.setAlpha(1);
                break;
            case 1:
                view.setTranslationX(-view.getWidth() * position);
                break;
            case 2:
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5F);
                view.setPivotY(view.getHeight() * 0.5F);
                view.setScaleX(1 - position);
                view.setScaleY(1 - position);
                view.setAlpha(1 - position);
                break;
            default:
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5F);
                view.setPivotY(view.getHeight() * 0.5F);
                view.setScaleX(1 + position);
                view.setScaleY(1 + position);
                if (position > 0.95F) view.setAlpha(0.0F);
                else view.setAlpha(1);
                break;
        }
    }
}
