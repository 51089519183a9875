/*
 * Key listener for one VODKind item. On each key-down or repeat it reports the key and the item's
 * current adapter position to the adapter's onItemKeyListener, then decides whether the key is
 * consumed.
 */
package app.tvfocus;

import android.view.KeyEvent;
import android.view.View;

import com.models.vod.datas.VODKind;

import listeners.ItemKeyListener;

public final class VodKindKeyListener implements View.OnKeyListener {

    public final VodKindAdapter adapter;
    public final VODKind kind;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key repeats also arrive as ACTION_DOWN, so a held key is reported repeatedly, while
        // key-up is neither forwarded nor consumed.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        VodKindAdapter kindAdapter = adapter;
        if (kindAdapter.onItemKeyListener != null) {
            VodKindAdapter adapter2 = kindAdapter;
            // The position is looked up at event time rather than stored at bind, so it follows
            // the item if the list changes.
            int position = adapter2.getItemPosition(kind);
            ItemKeyListener onItemKeyListener = kindAdapter.onItemKeyListener;
            onItemKeyListener.onItemKey(view, position, keyEvent, keyCode);
        }
        // DPAD_RIGHT is always consumed, and DPAD_UP on the row where getItemPosition(kind) is 0, so default
        // focus movement never runs for those keys. Other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else {
            return keyCode == KeyEvent.KEYCODE_DPAD_UP && adapter.getItemPosition(kind) == 0;
        }
    }

    public VodKindKeyListener(VodKindAdapter kindAdapter, VODKind vodKind) {
        adapter = kindAdapter;
        kind = vodKind;
    }
}
