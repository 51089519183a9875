/*
 * Deferred half of SearchKeyAdapter2.setSelection: once the scroll to position 0 has been laid
 * out, it fetches that item's holder and requests focus on its key_item_root_v child.
 */
package app.vod.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;

public final class FocusSearchKeyTask implements Runnable {
    public final SearchKeyAdapter2 adapter;
    public final int position;

    public FocusSearchKeyTask(SearchKeyAdapter2 adapter) {
        this.adapter = adapter;
        this.position = 0;
    }

    @Override
    public final void run() {
        RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.key_item_root_v).requestFocus();
    }
}
