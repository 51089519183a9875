package helpers;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * One scale animation shared by the views it zooms: focused views grow, others go back to normal.
 */
public final class ScaleAnimUtils {
    public float focusedScaleX = 1.1f;
    public float focusedScaleY = 1.1f;
    public float normalScaleX = 1.0f;
    public float normalScaleY = 1.0f;
    public final PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", normalScaleX);
    public final PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", normalScaleY);
    public final ObjectAnimator animator = new ObjectAnimator();

    public ScaleAnimUtils() {
        animator.setDuration(200);
    }
}
