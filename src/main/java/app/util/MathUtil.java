package app.util;

import android.text.TextUtils;

import com.utils.AppMain;

/**
 * Compares a label with a string resource by text (the player menu's entries are matched so).
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static boolean equalsResource(int resId, String text) {
        return TextUtils.equals(AppMain.res().getString(resId), text);
    }
}
