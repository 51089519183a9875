package app.tvfocus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import f9.b_2;
import f9.c_2;

/**
 * Posted focus task. It looks up the holder at position.c, writes it back into the shared
 * holder.c, and focuses its itemView. Nothing happens when either is null.
 */
public final class FocusHolderRunnable implements Runnable {

    public final c_2 holder;
    public final FocusRunnable owner;
    public final b_2 position;

    @Override
    public final void run() {
        c_2 holder =this.holder;
        b_2 position = this.position;
        System.out.println("selMVHolder.requestFocus");
        // The lookup runs inside the task, not when the task is built, so it sees the layout done
        // in the meantime.
        holder.c = (BaseViewHolder) owner.recyclerView.findViewHolderForAdapterPosition(position.c);
        if (holder.c != null) {
            View itemView = ((RecyclerView.ViewHolder) holder.c).itemView;
            if (itemView != null) {
                itemView.requestFocus();
            }
        }
    }

    public FocusHolderRunnable(c_2 objectRef, FocusRunnable focusRunnable, b_2 intRef) {
        holder = objectRef;
        owner = focusRunnable;
        position = intRef;
    }
}
