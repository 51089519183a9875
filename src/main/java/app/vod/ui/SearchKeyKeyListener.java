/*
 * Key listener on each search key's root view. On key-down it passes the view, the key's position,
 * the event and the key code to the adapter's itemKeyListener when one is set. It then consumes
 * certain D-pad presses at edge positions, so the default focus move doesn't happen.
 */
package app.vod.ui;

import android.view.KeyEvent;
import android.view.View;

import listeners.ItemKeyListener;

public final class SearchKeyKeyListener implements View.OnKeyListener {

    public final SearchKeyAdapter2 searchAdapter;

    public final String key;

    public SearchKeyKeyListener(SearchKeyAdapter2 adapter, String s) {
        this.searchAdapter = adapter;
        this.key = s;
    }


    // keyCode, KEYCODE_DPAD_UP = 19 KEYCODE_DPAD_RIGHT = 22 KEYCODE_DPAD_LEFT = 21
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        if(event.getAction() == KeyEvent.ACTION_UP) return false;

        // The callback runs before the edge checks, so listeners see even the presses that are
        // consumed below.
        ItemKeyListener listener = searchAdapter.itemKeyListener;
        if(listener != null) listener.onItemKey(v, searchAdapter.getItemPosition(key), event, keyCode);

        // Examples by position: 4 with UP, 38 with DOWN, 36 with RIGHT, and 20 or 37 with LEFT all
        // return true; 12 with UP falls through to false.
        if(searchAdapter.getItemPosition(key) < 10 && keyCode == KeyEvent.KEYCODE_DPAD_UP) return true;

        if(searchAdapter.getItemPosition(key) > 36 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) return true;
        if(searchAdapter.getItemPosition(key) == 36 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return true;
        if((searchAdapter.getItemPosition(key) % 10 == 0 || searchAdapter.getItemPosition(key) == 37)
                && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) return true;

        return false;
    }
}
