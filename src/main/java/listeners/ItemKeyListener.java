package listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * A key (down or repeat) on an adapter's item: the item's view, its position and the key.
 */
public interface ItemKeyListener {
    void onItemKey(View view, int position, KeyEvent event, int keyCode);
}
