/*
 * Key listener for one KindBean item. On each key-down or repeat it reports the key and the item's
 * current adapter position to the adapter's onItemKeyListener, then decides whether the key is
 * consumed.
 */
package app.tvfocus;

import android.view.KeyEvent;
import android.view.View;

import com.models.vod.datas.KindBean;

import listeners.ItemKeyListener;

public final class KindBeanKeyListener implements View.OnKeyListener {

    public final KindBeanAdapter adapter;
    public final KindBean bean;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key repeats also arrive as ACTION_DOWN, so a held key is reported repeatedly, while
        // key-up is neither forwarded nor consumed.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        KindBeanAdapter beanAdapter =adapter;
        if (beanAdapter.onItemKeyListener != null) {
            KindBeanAdapter adapter2 = beanAdapter;
            // The position is looked up at event time rather than stored at bind, so it follows
            // the item if the list changes.
            int position = adapter2.getItemPosition(bean);
            ItemKeyListener onItemKeyListener = beanAdapter.onItemKeyListener;
            onItemKeyListener.onItemKey(view, position, keyEvent, keyCode);
        }
        // DPAD_RIGHT is always consumed, and DPAD_UP where getItemPosition(bean) is 0, so default focus movement
        // never runs for those keys. Other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else {
            return keyCode == KeyEvent.KEYCODE_DPAD_UP && adapter.getItemPosition(bean) == 0;
        }
    }

    public KindBeanKeyListener(KindBeanAdapter kindBeanAdapter, KindBean kindBean) {
        adapter = kindBeanAdapter;
        bean = kindBean;
    }
}
