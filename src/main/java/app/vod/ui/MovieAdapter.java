/*
 * Shows VODMovie entries from movies in a grid RecyclerView, loading covers with Glide, setting
 * titles and toggling a subtitle badge. At construction it reads the grid's span count and adds
 * one DrawableFocusBorder view to the RecyclerView's parent; highlight moves that border onto
 * whichever cover gains focus. Shared click, key and focus listeners turn a view into its adapter
 * position and notify the registered ItemEventListeners. The focus listener also updates
 * selectedHolder and its highlight. setSelection focuses a valid position either at once or after
 * a scroll and one posted retry.
 */
package app.vod.ui;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODMovie;
import com.models.vod.views.focus.AbsFocusBorder;
import com.models.vod.views.focus.DrawableFocusBorder;
import com.models.vod.views.focus.FocusAnimator;

import app.focus.LocaleViewUtils;
import app.ui.listener.ItemEventListener;

import java.util.ArrayList;
import java.util.Objects;

public final class MovieAdapter extends RecyclerView.Adapter {


    public RecyclerView recyclerView;
    /**
     * The border view is added into this parent, and MovieSelectTask reads its descendant
     * focusability.
     */
    public ViewGroup parentView;

    public int selectedPosition; // 当前获得焦点的项索引
    /**
     * Read once from the GridLayoutManager at construction.
     */
    public int columnCount; // 列数
    /**
     * Reported to RecyclerView; movies must hold at least this many VODMovie entries.
     */
    public int itemCount;
    public ArrayList movies;
    public MovieViewHolder selectedHolder; // 当前获得焦点的视图holder

    public LayoutInflater inflater;

    /**
     * One border view shared by all items.
     */
    public DrawableFocusBorder focusBorder;

    /**
     * Registered ItemEventListener objects; listenerCount mirrors the size and bounds every
     * dispatch loop.
     */
    public ArrayList itemListeners;
    public int listenerCount;

    public MovieClickListener clickListener;
    public MovieKeyListener keyListener;
    public MovieFocusListener focusListener;

    /**
     * Requires the RecyclerView to already have a ViewGroup parent and a GridLayoutManager;
     * otherwise a cast or requireNonNull throws during construction.
     */
    public MovieAdapter(RecyclerView rv) {
        this.recyclerView = rv;
        this.parentView = (ViewGroup) this.recyclerView.getParent();
        this.columnCount = ((GridLayoutManager)this.recyclerView.getLayoutManager()).getSpanCount();
        this.inflater = LayoutInflater.from(this.recyclerView.getContext());

        if(this.clickListener != null) {
            this.clickListener.adapter = null;
            this.clickListener = null;
        }
        if(this.keyListener != null) {
            this.keyListener.adapter = null;
            this.keyListener = null;
        }
        if(this.focusListener != null) {
            this.focusListener.adapter = null;
            this.focusListener = null;
        }

        // Each listener holds a back-reference to this adapter, and its handler does nothing once
        // that reference is null.
        this.clickListener = new MovieClickListener(this);
        this.keyListener = new MovieKeyListener(this);
        this.focusListener = new MovieFocusListener(this);
        this.itemListeners = new ArrayList();



        // Zero margins. The border is added to the parent with 1x1 layout params, so it lives
        // beside the RecyclerView rather than inside an item.
        RectF margins = new RectF();
        ViewGroup parentView = this.parentView;
        Objects.requireNonNull(parentView, "The FocusBorder parent cannot be null");

        Drawable drawable = parentView.getContext().getDrawable(R.drawable.focus_2);
        DrawableFocusBorder border = new DrawableFocusBorder(parentView.getContext(), margins, drawable);
        parentView.addView(border, new ViewGroup.LayoutParams(1, 1));

        this.focusBorder = border;

        // -1 means nothing is selected yet; only setSelection or its posted retry writes a real
        // index.
        selectedPosition = -1;
    }

    public static final class MovieFocusListener implements View.OnFocusChangeListener {

        public MovieFocusListener(MovieAdapter adapter) {
            this.adapter = adapter;
        }

        public MovieAdapter adapter;

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(adapter == null) return;

            // Runs on both gain and loss. The holder of v becomes selectedHolder and is
            // highlighted or cleared to match hasFocus. For example, leaving item 3 for item 4
            // clears item 3's title selection and moves the border onto item 4's cover.
            try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                MovieViewHolder holder = (MovieViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                adapter.selectedHolder = holder;
                if (adapter.selectedHolder != null) {
                    adapter.selectedHolder.highlight(adapter, hasFocus);
                }

                // Only gains notify listeners, and selectedPosition is not changed here.
                if (hasFocus) {
                    int count = adapter.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ItemEventListener listener = (ItemEventListener) adapter.itemListeners.get(i);
                        listener.onItemSelected(position);
                    }
                }

            } catch (Exception e) {

            }
        }
    }

    public static final class MovieKeyListener implements View.OnKeyListener {

        public MovieKeyListener(MovieAdapter adapter) {
            this.adapter = adapter;
        }

        public MovieAdapter adapter;

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-down events only. Returning false leaves default focus navigation in place after
            // the listeners run.
            if(event.getAction() != KeyEvent.ACTION_UP && adapter != null) {
                try {
                    int position = adapter.recyclerView.getChildAdapterPosition(v);
                    int count = adapter.listenerCount;
                    for(int i = 0;i < count; i ++) {
                        ItemEventListener listener = (ItemEventListener) adapter.itemListeners.get(i);
                        listener.onItemKey(position, keyCode);
                    }
                }catch (Exception e) {

                }
            }
            return false;
        }
    }

    public static final class MovieClickListener implements View.OnClickListener {

        public MovieClickListener(MovieAdapter adapter) {
            this.adapter = adapter;
        }

        public MovieAdapter adapter;

        @Override
        public final void onClick(View v) {
            if(adapter == null) return;

            int position = -1;
            try {
                position = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                // Listeners receive both the clicked view and its adapter position; any exception
                // stops the loop and is dropped.
                for(int i = 0;i < count; i ++) {
                    ItemEventListener listener = (ItemEventListener) adapter.itemListeners.get(i);
                    listener.onItemClick(v, position);
                }
            }catch (Exception e) {

            }

        }
    }

    /**
     * Ignores null and any listener already present, compared with equals, so listenerCount never
     * counts a duplicate.
     */
    public void addRvItemListener(ItemEventListener listener) {
        if (listener != null && itemListeners != null) {
            int index = itemListeners.indexOf(listener);
            if (index < 0) {
                itemListeners.add(listener);
                listenerCount++;
            }
        }
    }

    public final void setSelection(final int position) {
        // Out-of-range requests are ignored: with itemCount 20, positions 0 to 19 pass and 20
        // returns at once.
        if (position < 0 || position >= itemCount) return;

        selectedHolder = (MovieViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // A null holder means the item isn't laid out. Scrolling to it and posting a runnable
        // defers the lookup until after the next layout; the retry runs once and does nothing if
        // the holder is still missing.
        if (selectedHolder == null) {
            recyclerView.scrollToPosition(position);
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    selectedHolder = (MovieViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (selectedHolder != null) {
                        selectedPosition = position;
                        LocaleViewUtils.setViewFocus(selectedHolder.itemView, true, true);
                        selectedHolder.highlight(MovieAdapter.this, true);
                    }
                }
            });

        } else {
            // Immediate path: record the index, focus the item view and move the border onto its
            // cover.
            selectedPosition = position;
            LocaleViewUtils.setViewFocus(selectedHolder.itemView, true, true);
            selectedHolder.highlight(this, true);
        }
    }

    // 设置焦点边框显示or隐藏
    public final void setFocusBorderVisibility(final boolean visibility) {
        MLog.d("y","setFocusBorderVisibility " + visibility);

        // Delegates to the shared border view; item focus and listeners are untouched.
        focusBorder.setVisible(visibility);

    }

    // 释放点播影片点击监听器
    public void delVodKindListener(ItemEventListener listener) {
        // Removes a registered listener and decrements listenerCount; null or unknown listeners
        // are ignored.
        if(listener != null && itemListeners != null) {
            int index = itemListeners.indexOf(listener);
            if(index >= 0) {
                itemListeners.remove(listener);
                listenerCount--;
            }
        }
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // One view type: every item inflates vod_search_movie_item.
        return new MovieViewHolder(inflater.inflate(R.layout.vod_search_movie_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder movieHolder = (MovieViewHolder)holder;

        // The cast fails if movies holds anything other than a VODMovie at this index.
        VODMovie movie = (VODMovie) movies.get(position);

        // 设置电影图片
        Glide.with(movieHolder.itemView.getContext()).load(movie.getImg()).placeholder(R.drawable.linkvod)
                .error(R.drawable.linkvod).into(movieHolder.coverView);

        // 设置电影标题
        movieHolder.titleView.setText(movie.getTitle());

        // 有字幕时显示字幕角标
        if(movie.getSubtitles() != null && !movie.getSubtitles().isEmpty()) {
            movieHolder.subtitleIcon.setVisibility(View.VISIBLE);
        } else {
            // The explicit GONE matters because holders are recycled; a badge from an earlier
            // movie would otherwise stay visible.
            movieHolder.subtitleIcon.setVisibility(View.GONE);
        }

        // Clears the title selection a recycled holder may carry. Passing null works only because
        // highlight reads the adapter when focus is true.
        movieHolder.highlight(null, false);

        // 设置回调
        if(movieHolder.itemView != null) {
            // Shared listener instances; each reads the position from the view when an event
            // arrives.
            movieHolder.itemView.setOnClickListener(clickListener);
            movieHolder.itemView.setOnFocusChangeListener(focusListener);
            movieHolder.itemView.setOnKeyListener(keyListener);
        }
    }



    public static final class MovieViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView titleView;
        public ImageView subtitleIcon;

        public MovieViewHolder(View view) {
            super(view);

            // The item layout must contain these three ids. A missing one leaves its field null,
            // and binding then throws.
            coverView = (ImageView) view.findViewById(R.id.search_movie_img_v);
            titleView = (TextView) view.findViewById(R.id.search_movie_text_v);
            subtitleIcon = (ImageView) view.findViewById(R.id.search_subtitle_icon);
        }

        /**
         * With focus true it needs a non-null adapter: it calls FocusAnimator.setScale(1.0F,
         * 1.0F), then has the adapter's border focus the cover image with Options.Holder.INSTANCE.
         * With false the border is left alone and only the title's selected state changes.
         */
        public final void highlight(MovieAdapter adapter, boolean focus) {
            if(focus) {
                AbsFocusBorder border = adapter.focusBorder;
                ImageView cover = coverView;
                FocusAnimator.setScale(1.0F, 1.0F);
                border.onFocus(cover, AbsFocusBorder.Options.Holder.INSTANCE);
            }

            titleView.setSelected(focus);
        }
    }
}
