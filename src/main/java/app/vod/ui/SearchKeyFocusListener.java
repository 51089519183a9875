/*
 * Focus listener holding a SearchKeyAdapter2 and the key string it was bound with; on a focus gain
 * it looks up that key's position through the adapter.
 */
package app.vod.ui;

import android.view.View;

public final class SearchKeyFocusListener implements View.OnFocusChangeListener {
    public final SearchKeyAdapter2 searchAdapter;
    public final String key;

    public SearchKeyFocusListener(SearchKeyAdapter2 adapter, String s) {
        this.searchAdapter = adapter;
        this.key = s;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            String.valueOf(searchAdapter.getItemPosition(key));
        }

    }

}
