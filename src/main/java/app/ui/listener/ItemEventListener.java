package app.ui.listener;

import android.view.View;

/**
 * Callbacks for item clicks, keys on an item, and selection.
 */
public interface ItemEventListener {

    /**
     * item点击事件
     */
    void onItemClick(View view, int position);

    /**
     * item按键: the key pressed on the item at position
     */
    void onItemKey(int position, int keyCode);


    /**
     * item选中
     */
    void onItemSelected(int position);

    /**
     * the list no longer has a selected item
     */
    default void onClearSelection() {
    }

    /**
     * a long press on the selected item
     */
    default void onLongPress() {
    }
}
