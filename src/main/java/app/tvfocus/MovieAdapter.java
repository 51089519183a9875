/*
 * Grid adapter for MovieBean posters in movie_item views, four to a row going by the layout
 * sketch. Each bind sets the title and loads the poster with Glide from the current VOD host plus
 * the item's image path. It also sets a MovieKeyListener on the inner root view. setSelection
 * stores a position and gives focus to that cell, scrolling to it first when it is not laid out.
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
import com.linklib.utils.HostUtil;
import com.linklib.utils.Utils;
import com.models.vod.datas.MovieBean;

import app.adapter.AdapterBase;
import listeners.ItemKeyListener;

public final class MovieAdapter extends AdapterBase {
    public ItemKeyListener onItemKeyListener;
    public RecyclerView recyclerView;
    /**
     * Written by setSelection, which stores 0 for any out-of-range position.
     */
    public int selectedPosition;
    public MovieAdapter(RecyclerView recyclerView) {
        super(R.layout.movie_item);
        this.recyclerView=recyclerView;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        MovieBean movie= (MovieBean)obj;

        ImageView imgv=holder.getView(R.id.movie_img_v);
        TextView tv=holder.getView(R.id.movie_name_v);
        tv.setText(movie.getTitle());

        Context ctx= getContext();
          // The host string and image path are joined with nothing between them; the linkvod
          // drawable shows while loading and when the load fails.
          Glide.with(ctx).load(HostUtil.Ins().getCurVodHost()+movie.getImg())
                  .placeholder(R.drawable.linkvod).error(R.drawable.linkvod).into(imgv);

        //provide key callback
        holder.findView(R.id.movie_item_root_v).setOnKeyListener(new MovieKeyListener(this,movie));
    }
    public void setOnItemKeyListener(ItemKeyListener onItemKeyListener) {
        this.onItemKeyListener = onItemKeyListener;
    }

    public final  void setSelection(int position){
        selectedPosition=position;

        // Example: setSelection(12) on 12 items is out of range and selects 0; an empty grid also
        // selects 0.
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            selectedPosition = 0;
        }
            /*
            area Grid
            1  2  3   4
            5  6  7   8
            9  10 11  12
             */
        RecyclerView.ViewHolder holder=recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if(holder!=null){
            // Focus goes to the inner root view, which carries the key listener, not to the
            // holder's itemView.
            View itmV=holder.itemView.findViewById(R.id.movie_item_root_v);
            //手动激活焦点
            Utils.changeViewFocus(itmV,true,true);
        }else {
            // When the cell has no holder, the lookup runs after the scroll's layout pass; a
            // holder that is still missing throws inside the try and is only logged.
            recyclerView.scrollToPosition(selectedPosition);

            int finalPosition = selectedPosition;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // As in MovieAdapter2: a grid that is empty or hidden has no holder here.
                    try {
                        View view=recyclerView.findViewHolderForAdapterPosition(finalPosition).itemView;
                        view=view.findViewById(R.id.movie_item_root_v);
                        view.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
