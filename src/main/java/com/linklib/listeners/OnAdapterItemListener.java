package com.linklib.listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * Item events of a RecyclerView adapter, each with the item's adapter position.
 */
public interface OnAdapterItemListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onItemSelected(View view, int position);

    void onItemKeyCode(View view, int keyCode, KeyEvent event, int position);
}
