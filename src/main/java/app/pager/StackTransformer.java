/*
 * Shrinks neighbouring pages toward a scale of 0.85 and dims them from full opacity down to 0.65
 * as they move one page away, shifting each a little toward the centre page. Pages beyond one
 * width get alpha 0.
 */
package app.pager;

import android.view.View;



public final class StackTransformer extends BaseTransformer {

    public StackTransformer() { }

    @Override
    public final void transformHidden(View view) {
        view.setAlpha(0.0F);
    }

    @Override
    public final void transformLeft(View view, float position) {
        float min = 0.85F;
        float scale = Math.max(min, 1 + position);
        float vMargin = view.getHeight() * (1 - scale) / 2;
        float hMargin = view.getWidth() * (1 - scale) / 2;
        // With width 1000, height 800 and scale 0.85: hMargin is 75 and vMargin is 60, so the page
        // shifts right by 45.
        view.setTranslationX(hMargin - vMargin / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(0.65F + (scale - min) / (1 - min) * 0.35000002F);
    }

    @Override
    public final void transformRight(View view, float position) {
        float min = 0.85F;
        float scale = Math.max(min, 1 - position);
        float vMargin = view.getHeight() * (1 - scale) / 2;
        float hMargin = view.getWidth() * (1 - scale) / 2;
        view.setTranslationX(- hMargin + vMargin / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(0.65F + (scale - min) / (1 - min) * 0.35000002F);
    }
}
