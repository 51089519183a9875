package listeners;

import android.view.View;

/**
 * An adapter's item gained or lost focus.
 */
public interface OnItemFocusChangeListener {
    void onItemFocusChange(View view, int position, boolean hasFocus);
}
