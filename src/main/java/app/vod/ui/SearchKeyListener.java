/*
 * Key listener for one search key item. On key-down it forwards the event and the key's adapter
 * position to the adapter's ItemKeyListener, then consumes the D-pad moves listed below.
 */
package app.vod.ui;

import android.view.KeyEvent;
import android.view.View;

public final class SearchKeyListener implements View.OnKeyListener {
    public final SearchKeyAdapter adapter;
    public final String key;

    public SearchKeyListener(SearchKeyAdapter searchKeyAdapter, String str) {
        this.adapter = searchKeyAdapter;
        this.key = str;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events are neither forwarded nor consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        if (this.adapter.keyListener != null) {
            this.adapter.keyListener.onItemKey(v, this.adapter.getItemPosition(this.key), event, keyCode);
        }
        // consume D-pad moves at the edges of the key grid
        if (this.adapter.getItemPosition(this.key) < 7 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        if (this.adapter.getItemPosition(this.key) > 6 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        // Position 10 consumes RIGHT, and positions divisible by 7, such as 0 and 7, consume LEFT.
        // Any other key returns false and goes on to default handling.
        if (this.adapter.getItemPosition(this.key) == 10 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return this.adapter.getItemPosition(this.key) % 7 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }
}
