package com.linklib.utils;

/**
 * The kinds of adapter item event an adapter hands to its OnAdapterItemListeners.
 */
public enum RecyclerViewAdapterItemEvent {
    KEYCODE, CLICK, LONG_CLICK, SELECTED
}
