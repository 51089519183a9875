package app.tvfocus;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.linklib.utils.HostUtil;
import com.linklib.utils.Utils;
import com.models.vod.datas.MovieBean;

import a2.e_2;
import listeners.ItemKeyListener;

/**
 * Movie grid. Each bind attaches a new key listener tied to that row's movie, so recycled views
 * stay correct.
 */
public final class MovieAdapter extends e_2 {
    public ItemKeyListener onItemKeyListener;
    public RecyclerView recyclerView;
    public int selectedPosition;
    public MovieAdapter(RecyclerView recyclerView) {
        super(R.layout.movie_item);
        this.recyclerView=recyclerView;
    }

    @Override
    public final void c(BaseViewHolder holder, Object obj) {
        MovieBean movie= (MovieBean)obj;

        ImageView imgv=holder.getView(R.id.movie_img_v);
        TextView tv=holder.getView(R.id.movie_name_v);
        tv.setText(movie.getTitle());

        // The poster address is the current VOD host string followed directly by img, with no
        // separator inserted between them.
        Context ctx= e();
          com.bumptech.glide.c_2.d(ctx).c(ctx).e(HostUtil.Ins().getCurVodHost()+movie.getImg())
                  .o(R.drawable.linkvod).g(R.drawable.linkvod).F(imgv);

        //provide key callback
        holder.findView(R.id.movie_item_root_v).setOnKeyListener(new MovieKeyListener(this,movie));
    }
    public void setOnItemKeyListener(ItemKeyListener onItemKeyListener) {
        this.onItemKeyListener = onItemKeyListener;
    }

    /**
     * An out-of-range position falls back to 0 and is stored in selectedPosition. Focus goes to
     * the inner movie_item_root_v, the view that carries the key listener, not to the row's
     * itemView.
     */
    public final  void setSelection(int position){
        selectedPosition=position;

        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            selectedPosition = 0;
        }
            /*
            area Grid
            1  2  3   4
            5  6  7   8
            9  10 11  12
             */
        RecyclerView.ViewHolder holder=recyclerView.G(selectedPosition);
        if(holder!=null){
            View itmV=holder.itemView.findViewById(R.id.movie_item_root_v);
            //手动激活焦点
            Utils.changeViewFocus(itmV,true,true);
        }else {
            // When no holder exists yet, focus is requested in a posted task that runs after the
            // current UI work.
            recyclerView.k0(selectedPosition);

            int finalPosition = selectedPosition;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View view=recyclerView.G(finalPosition).itemView;
                    view=view.findViewById(R.id.movie_item_root_v);
                    view.requestFocus();
                }
            });
        }

    }
}
