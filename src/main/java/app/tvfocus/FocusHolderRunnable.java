package app.tvfocus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Ref;

/**
 * Posted focus task. It looks up the holder at position.element, writes it back into the shared
 * holder.element, and focuses its itemView. Nothing happens when either is null.
 */
public final class FocusHolderRunnable implements Runnable {

    public final Ref.ObjectRef<BaseViewHolder> holder;
    public final RecyclerView recyclerView;
    public final Ref.IntRef position;

    @Override
    public final void run() {
        Ref.ObjectRef<BaseViewHolder> holder = this.holder;
        Ref.IntRef position = this.position;
        System.out.println("selMVHolder.requestFocus");
        // The lookup runs inside the task, not when the task is built, so it sees the layout done
        // in the meantime.
        holder.element = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position.element);
        if (holder.element != null) {
            View itemView = ((RecyclerView.ViewHolder) holder.element).itemView;
            if (itemView != null) {
                itemView.requestFocus();
            }
        }
    }

    public FocusHolderRunnable(Ref.ObjectRef<BaseViewHolder> objectRef, RecyclerView recyclerView, Ref.IntRef intRef) {
        holder = objectRef;
        this.recyclerView = recyclerView;
        position = intRef;
    }
}
