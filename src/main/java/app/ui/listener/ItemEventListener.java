package app.ui.listener;

import android.view.View;

/**
 * Callbacks for item clicks, moves from one position to another, and selection.
 */
public interface ItemEventListener {

    /**
     * item点击事件
     */
    void onItemClick(View view, int position);

    /**
     * item移动
     */
    void onItemMoved(int from, int to);


    /**
     * item选中
     */
    void onItemSelected(int position);


}
