/*
 * Focus listener for one VODKind item view. Each gain or loss of focus is passed, with the item's
 * adapter position looked up at that moment, to the adapter's onItemFocusListener, which is read
 * per event; while that listener is null nothing happens.
 */
package app.tvfocus;

import android.view.View;

import com.models.vod.datas.VODKind;

import listeners.OnItemFocusChangeListener;

public final class VodKindFocusListener implements View.OnFocusChangeListener {

    public final VodKindAdapter adapter;
    public final VODKind kind;

    @Override
    public final void onFocusChange(View view, boolean isFocus) {
        VodKindAdapter kindAdapter = adapter;
        if (kindAdapter.onItemFocusListener != null) {
            VodKindAdapter adapter2 = kindAdapter;
            int position = adapter2.getItemPosition(kind);
            OnItemFocusChangeListener onItemFocusChangeListener = kindAdapter.onItemFocusListener;
            onItemFocusChangeListener.onItemFocusChange(view, position, isFocus);
        }
    }

    public VodKindFocusListener(VodKindAdapter kindAdapter, VODKind vodKind) {
        adapter = kindAdapter;
        kind = vodKind;
    }
}
