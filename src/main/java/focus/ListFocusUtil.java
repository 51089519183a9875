package focus;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;

/**
 * Moves focus between the lists and the player of the catch-up screens.
 */
public final class ListFocusUtil {
    private ListFocusUtil() {
    }

    /**
     * Makes view focusable, and focuses it when request is set.
     */
    public static void requestFocus(View view, boolean request) {
        if (view == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        if (request) view.requestFocus();
    }

    /**
     * Makes view unfocusable, which also takes its focus away.
     */
    public static void clearFocus(View view) {
        setListEnabled(view, false);
    }

    /**
     * Lets view take focus or not, without moving focus to it.
     */
    public static void setListEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setFocusable(enabled);
        view.setFocusableInTouchMode(enabled);
        if (!enabled) view.clearFocus();
    }

    /**
     * Whether something was saved under this prefs name.
     */
    public static boolean hasCache(String name) {
        return !SPUtils.getInstance(name).getAll().isEmpty();
    }
}
