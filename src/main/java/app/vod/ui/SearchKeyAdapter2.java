/*
 * Binds key strings into search_key_item rows through AdapterBase's convert. Each row's
 * key_item_root_v gets a new SearchKeyKeyListener and SearchKeyFocusListener, both carrying that
 * row's key string; the key listener forwards events to itemKeyListener. setSelection focuses
 * position 0 at once if its holder is laid out; otherwise it scrolls there and posts
 * FocusSearchKeyTask to focus it after layout.
 */
package app.vod.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.linklib.utils.Utils;

import app.adapter.AdapterBase;
import listeners.ItemKeyListener;

/**
 * @Description: 点播搜索键盘适配器
 */
public final class SearchKeyAdapter2 extends AdapterBase {

    public RecyclerView recyclerView;

    public SearchKeyAdapter2(RecyclerView rv) {
        super(R.layout.search_key_item);

        this.recyclerView = rv;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        // Items are expected to be Strings; the same string is shown and handed to both listeners,
        // which later resolve it back to a position.
        String key = (String) item;
        ((TextView)holder.findView(R.id.key_name)).setText(key);

        // New listener objects are created on every bind, so a recycled row's old listeners are
        // replaced rather than reused.
        holder.findView(R.id.key_item_root_v).setOnKeyListener(new SearchKeyKeyListener(this, key));
        holder.findView(R.id.key_item_root_v).setOnFocusChangeListener(new SearchKeyFocusListener(this, key));
    }

    /**
     * Set before key events arrive; SearchKeyKeyListener skips the callback while this is null.
     */
    public void setOnItemKeyListener(ItemKeyListener l) {
        this.itemKeyListener = l;
    }

    // 总是聚焦第一个按键
    public final void setSelection(int position) {
        this.getItemCount();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if(holder != null) {
            View v1 = holder.itemView.findViewById(R.id.key_item_root_v);
            // Holder present: focus the root child at once rather than waiting for a layout pass.
            Utils.changeViewFocus(v1, true, true);
        } else {
            recyclerView.scrollToPosition(0);
            recyclerView.post(new FocusSearchKeyTask(this));
        }
    }

    public ItemKeyListener itemKeyListener;
}
