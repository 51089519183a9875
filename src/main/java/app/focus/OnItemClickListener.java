package app.focus;

import android.view.View;

/**
 * A click on an item of a list adapter that is not an AdapterBase (the settings grid).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
