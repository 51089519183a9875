/*
 * Keeps a list of items of type T and turns each into a RecyclerView row built from one layout.
 * onCreateViewHolder inflates that layout and wires click and long-click handlers, and
 * onBindViewHolder hands each row's item to the subclass's convert. setItems and replaceItem
 * change the list and notify the view. The adapter owns its list: setItems copies the caller's
 * elements into it. Listeners are read when a click happens, so they may be set before or after
 * rows exist.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemClickListener;
import app.listener.ItemLongClickListener;

/**
 * The project's RecyclerView adapter base: one item layout, a list of items, convert to bind one
 * item to its holder, and click and long-click listeners on the item views.
 */
public abstract class AdapterBase<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Every row is inflated from this one layout; there is a single view type.
     */
    private final int layoutResId;
    private final List<T> items = new ArrayList<>();
    /**
     * Null until the adapter is attached or creates its first holder.
     */
    private Context context;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public AdapterBase(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Binds item to the views of holder.
     */
    protected abstract void convert(VH holder, T item);

    public Context getContext() {
        return context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Also set here, from the parent the row is inflated into.
        context = parent.getContext();
        final VH holder = (VH) new BaseViewHolder(
                LayoutInflater.from(context).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured here, because a holder is reused for
                // other positions. It is NO_POSITION while the row is being removed or the data
                // changed without a new layout yet, and then the click is ignored.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(AdapterBase.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long press unconsumed so the view's own handling
                    // goes on; true stops it.
                    return false;
                }
                itemLongClickListener.onItemLongClick(AdapterBase.this, v, position);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public T getItemOrNull(int position) {
        // getItem with a bounds check: with 3 items, position 3 or -1 gives null instead of
        // throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * The item's position, or -1 when the list does not hold it.
     */
    public int getItemPosition(T item) {
        // Matches by equals and returns the first match.
        return items.indexOf(item);
    }

    /**
     * Shows these items in place of the ones shown; null shows none.
     */
    public void setItems(List<? extends T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Rebinds every visible row, since any item may have changed.
        notifyDataSetChanged();
    }

    /**
     * Shows item in place of the one at position.
     */
    public void replaceItem(int position, T item) {
        // An out-of-range position is ignored with no notification; otherwise only that one row is
        // rebound.
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
    }
}
