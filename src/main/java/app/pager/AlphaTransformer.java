/*
 * Fades pages by position: the centred page is fully opaque, pages one width away drop to 0.4
 * alpha, and pages farther out get alpha 0.
 */
package app.pager;

import android.view.View;



public final class AlphaTransformer extends BaseTransformer {

    @Override
    public final void transformHidden(View view) {
        view.setAlpha(0.0F);
    }

    @Override
    public final void transformLeft(View view, float position) {
        view.setAlpha(0.4F + (position + 1) * 0.6F);
    }

    @Override
    public final void transformRight(View view, float position) {
        view.setAlpha(0.4F + (1 - position) * 0.6F);
    }
}
