/*
 * Splits ViewPager's transformPage callback by page offset into three hooks: left pages (-1 to 0,
 * including 0), right pages (above 0 up to 1), and pages more than one width away, which go to
 * transformHidden.
 */
package app.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BaseTransformer implements ViewPager.PageTransformer {

    public abstract void transformHidden(View view);

    public abstract void transformLeft(View view, float position);

    public abstract void transformRight(View view, float position);

    @Override
    public final void transformPage(View view, float position) {
        if (position < -1) transformHidden(view);
        else if (position <= 0) transformLeft(view, position);
        else if (position <= 1) transformRight(view, position);
        else transformHidden(view);
    }
}
