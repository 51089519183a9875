/*
 * Binds VODMovie items into the movie_item layout, setting the title and loading the poster with
 * Glide. The same drawable is used as placeholder and as error image. Each bind attaches a
 * MovieKeyListener2 for that movie to the item root, and that listener reads itemKeyListener from
 * this adapter. setSelection moves focus to a position, using 0 when the position is out of range.
 * When that item is not laid out yet, it scrolls first and requests focus from a posted runnable.
 */
package app.tvfocus;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.linklib.utils.Utils;
import com.models.vod.datas.VODMovie;

import listeners.ItemKeyListener;
import app.adapter.AdapterBase;

public final class MovieAdapter2 extends AdapterBase {

    public RecyclerView recyclerView;
    /**
     * Clamped position from the last setSelection call; the posted runnable reads this field when
     * it runs, so a later call changes which item it focuses.
     */
    public int selectedPos;

    public MovieAdapter2(RecyclerView recyclerView) {
        super(R.layout.movie_item);
        this.recyclerView = recyclerView;
    }

    /**
     * Read by MovieKeyListener2 on every key-down.
     */
    public ItemKeyListener itemKeyListener;

    public void setOnItemKeyListener(ItemKeyListener listener) {
        itemKeyListener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Items must be VODMovie instances, or the cast throws.
        VODMovie movie = (VODMovie) item;
        ImageView im1 = holder.getView(R.id.movie_img_v);
        TextView tv1 = holder.getView(R.id.movie_name_v);
        tv1.setText(movie.getTitle());
        Context context = getContext();
        Glide.with(context)
                .load(movie.getImg())
                .placeholder(R.drawable.linkvod)
                .error(R.drawable.linkvod)
                .into(im1);
        // A new listener per bind ties it to the movie now shown, and its position is looked up at
        // key time.
        View.OnKeyListener keyListener = new MovieKeyListener2(this, movie);
        View view2 = holder.findView(R.id.movie_item_root_v);
        view2.setOnKeyListener(keyListener);
    }

    public void setSelection(int position) {
        selectedPos = position;
        if (position < 0 || position >= getItemCount()) {
            // Example: with 7 items, a position of 9 or -1 becomes 0.
            selectedPos = 0;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPos);
        if (holder != null) Utils.changeViewFocus(holder.itemView.findViewById(R.id.movie_item_root_v), true, true);
        else {
            // the item is not laid out yet: scroll to it and focus it afterwards
            recyclerView.scrollToPosition(selectedPos);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the item is still not laid out, the lookup throws, the exception is
                        // printed, and focus does not move.
                        recyclerView.findViewHolderForAdapterPosition(selectedPos).itemView.findViewById(R.id.movie_item_root_v).requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
