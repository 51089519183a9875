/*
 * Focus listener that SearchKeyAdapter.convert attaches to each key item's root view, carrying the
 * key string that item was bound with.
 */
package app.vod.ui;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchKeyAdapter adapter;
    public final String key;

    public SearchFocusListener(SearchKeyAdapter searchKeyAdapter, String str) {
        this.adapter = searchKeyAdapter;
        this.key = str;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus only resolves the key's adapter position through getItemPosition; losing
        // focus does nothing.
        if (hasFocus) {
            String.valueOf(this.adapter.getItemPosition(this.key));
        }
    }
}
