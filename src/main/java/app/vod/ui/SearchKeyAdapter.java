/*
 * Adapter for search key items. convert binds each key string into the item's text and attaches a
 * key listener and a focus listener that both carry that string. setSelection focuses a key by
 * position, and when the row is not laid out yet it scrolls there and posts a retry. keyListener
 * is set from outside and read by SearchKeyListener.
 */
package app.vod.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.linklib.utils.Utils;

import app.adapter.AdapterBase;
import listeners.ItemKeyListener;

public final class SearchKeyAdapter extends AdapterBase {
    public RecyclerView recyclerView;
    /**
     * May stay null; SearchKeyListener checks for null before forwarding key events.
     */
    public ItemKeyListener keyListener;

    public SearchKeyAdapter(RecyclerView recyclerView) {
        super(R.layout.search_key_item);
        this.recyclerView = recyclerView;
    }

    public void setOnItemKeyListener(ItemKeyListener itemKeyListener) {
        this.keyListener = itemKeyListener;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        // Items are cast to String, so the adapter's data must hold only strings.
        final String str = (String) obj;
        ((TextView) baseViewHolder.findView(R.id.key_name)).setText(str);
        baseViewHolder.findView(R.id.key_item_root_v).setOnKeyListener(new SearchKeyListener(this, str));
        baseViewHolder.findView(R.id.key_item_root_v).setOnFocusChangeListener(new SearchFocusListener(this, str));
    }

    public final void setSelection(final int index) {
        // Positions outside 0..getItemCount()-1 fall back to 0; for example, 12 with 11 items
        // focuses item 0.
        final int i = (index < 0 || index >= getItemCount()) ? 0 : index;
        RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(i);
        if (holder != null) {
            Utils.changeViewFocus(holder.itemView.findViewById(R.id.key_item_root_v), true, true);
        } else {
            // holder not laid out yet: scroll to it, then focus it on the next pass
            this.recyclerView.scrollToPosition(i);
            this.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    // Runs on a later main-thread pass, after scrollToPosition, so the holder for
                    // i is looked up again once layout has created it.
                    SearchKeyAdapter.this.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.key_item_root_v).requestFocus();
                }
            });
        }
    }
}
