package app.listener;

import android.view.View;

import app.adapter.AdapterBase;

/**
 * A click on an AdapterBase's item.
 */
public interface ItemClickListener {
    void onItemClick(AdapterBase<?, ?> adapter, View view, int position);
}
