package app.listener;

import android.view.View;

import app.adapter.AdapterBase;

/**
 * A long click on an AdapterBase's item.
 */
public interface ItemLongClickListener {
    void onItemLongClick(AdapterBase<?, ?> adapter, View view, int position);
}
