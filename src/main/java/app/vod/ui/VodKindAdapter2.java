/*
 * Lists VODKind categories as SuperTextView rows, with shared click, key and focus listeners that
 * map a view to its adapter position and notify the registered ItemEventListeners.
 * selectedPosition is written only inside setSelection. It is read by marketFocusV, which dims the
 * selected row's text to unfocusedTextColor, and by resumeFocusV, which restores white and
 * refocuses the row. releaseListeners clears each listener's back-reference so it drops later
 * events; the constructor calls it before creating fresh listeners.
 */
package app.vod.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;
import com.models.vod.datas.VODKind;

import app.focus.LocaleViewUtils;
import app.ui.listener.ItemEventListener;

import java.util.ArrayList;

/**
 * @Description: 点播主页面 一级栏目
 */
public final class VodKindAdapter2 extends RecyclerView.Adapter {

    public RecyclerView recyclerView;
    public ViewGroup parentView;
    /**
     * VODKind entries. Binding needs at least itemCount of them, while getKind tolerates bad
     * indexes.
     */
    public ArrayList kinds;

    public LayoutInflater inflater;

    public int selectedPosition; // 当前获得焦点的项索引
    public int itemCount;
    public KindViewHolder selectedHolder; // 当前获得焦点的项

    /**
     * Dim color loaded once at construction. marketFocusV applies it, and resumeFocusV replaces it
     * with white.
     */
    public int unfocusedTextColor;

    /**
     * Registered ItemEventListener objects; listenerCount mirrors the size and bounds every
     * dispatch loop.
     */
    public ArrayList itemListeners;
    public int listenerCount;

    public KindClickListener clickListener;
    public KindKeyListener keyListener;
    public KindFocusListener focusListener;

    /**
     * Needs a RecyclerView with a context. Its parent is cast to ViewGroup, so a parent of another
     * type throws.
     */
    public VodKindAdapter2(RecyclerView rv) {
        recyclerView = rv;
        parentView = (ViewGroup) recyclerView.getParent();

        inflater = LayoutInflater.from(recyclerView.getContext());

        releaseListeners();
        clickListener = new KindClickListener(this);
        keyListener = new KindKeyListener(this);
        focusListener = new KindFocusListener(this);
        itemListeners = new ArrayList();

        // Resources.getColor(int) resolves the color without a theme.
        Resources resources = recyclerView.getContext().getResources();
        unfocusedTextColor = resources.getColor(R.color.vod_main_kind_text_color);
    }

    public static final class KindViewHolder extends RecyclerView.ViewHolder {

        public SuperTextView textView;

        public KindViewHolder(View view) {
            super(view);

            // The item layout's root must be a SuperTextView, since the whole item view is cast to
            // it.
            textView = (SuperTextView) view;
        }

        /**
         * Requests focus through LocaleViewUtils.setViewFocus(textView, true, true); setSelection
         * and resumeFocusV call it after finding a holder.
         */
        public final void handleFocus(boolean focus) {
            LocaleViewUtils.setViewFocus(textView, true, true);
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

    // 释放事件监听器，事件监听器中有引用列表adapter
    public final void releaseListeners() {
        // After this, any view still holding one of these listeners ignores events, and a bind
        // sets null listeners until new ones are created.
        if (clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.adapter = null;
            keyListener = null;
        }
        if (focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
    }

    // 释放列表项点击监听器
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

    // 当前分类项显示为失焦颜色
    public final void marketFocusV() {
        // Looks up the row at selectedPosition and skips the change if that row has no holder.
        // onBindViewHolder sets no text color, so the dim color stays with that view until
        // resumeFocusV changes it.
        KindViewHolder holder = (KindViewHolder)recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if(holder != null) {
            holder.textView.setTextColor(unfocusedTextColor);
        }
    }

    // 获点拨类型栏目
    public final VODKind getKind(int position) {
        // Returns null instead of throwing. For example, getKind(-1), an index at or past
        // kinds.size(), a null kinds list or a non-VODKind element all end in the catch.
        VODKind kind = null;
        try {
            kind = (VODKind)kinds.get(position);
        }catch (Exception e) {

        }
        return kind;
    }

    public static final class KindFocusListener implements View.OnFocusChangeListener {

        public KindFocusListener(VodKindAdapter2 adapter) {
            this.adapter = adapter;
        }

        public VodKindAdapter2 adapter;

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(adapter == null) return;

            // Only focus gains notify listeners; selectedPosition is not changed here.
            if(hasFocus) {
                int position = -1;
                try {
                    position = adapter.recyclerView.getChildAdapterPosition(v);
                    int count = adapter.listenerCount;
                    for(int i = 0;i < count; i ++) {
                        ItemEventListener listener = (ItemEventListener) adapter.itemListeners.get(i);
                        listener.onItemSelected(position);
                    }
                }catch (Exception e) {

                }
            }

        }
    }

    public static final class KindKeyListener implements View.OnKeyListener {

        public KindKeyListener(VodKindAdapter2 adapter) {
            this.adapter = adapter;
        }

        public VodKindAdapter2 adapter;

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-down events only. Returning false lets default D-pad focus movement run after
            // the listeners.
            if(event.getAction() != KeyEvent.ACTION_UP && adapter != null) {
                int position = -1;
                try {
                    position = adapter.recyclerView.getChildAdapterPosition(v);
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

    public static final class KindClickListener implements View.OnClickListener {

        public KindClickListener(VodKindAdapter2 adapter) {
            this.adapter = adapter;
        }

        public VodKindAdapter2 adapter;

        @Override
        public final void onClick(View v) {
            if(adapter == null) return;

            int position = -1;
            try {
                // Listeners receive the clicked view and its position; any exception stops the
                // loop and is dropped.
                position = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                for(int i = 0;i < count; i ++) {
                    ItemEventListener listener = (ItemEventListener) adapter.itemListeners.get(i);
                    listener.onItemClick(v, position);
                }
            }catch (Exception e) {

            }

        }
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // One view type: every row inflates vod_main_kind_item.
        return new KindViewHolder(inflater.inflate(R.layout.vod_main_kind_item, viewGroup, false));
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KindViewHolder viewHolder = (KindViewHolder)holder;

        // The cast and index assume kinds holds a VODKind at every position below itemCount.
        VODKind kind = (VODKind)kinds.get(position);
        String name = kind.getName();

        // Only the name is bound; text color is left to marketFocusV and resumeFocusV.
        viewHolder.textView.setText(name);
        if(viewHolder.textView != null) {
            viewHolder.textView.setOnClickListener(clickListener);
            viewHolder.textView.setOnFocusChangeListener(focusListener);
            viewHolder.textView.setOnKeyListener(keyListener);
        }
    }

    public final void resumeFocusV() {
        // Counterpart of marketFocusV: it whitens the selected row's text and gives the row focus,
        // or does nothing if the row has no holder.
        KindViewHolder holder = (KindViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if(holder != null) {
            holder.textView.setTextColor(Color.WHITE);
            holder.handleFocus(true);
        }
    }

    public final void setSelection(final int position) {
        // Out-of-range requests are ignored: with itemCount 8, positions 0 to 7 pass.
        if(position < 0 || position >= itemCount) return;

        selectedHolder = (KindViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
        // No holder yet: scroll there and post one retry after layout, which records the position
        // and focuses the row only if it then finds a holder.
        if(selectedHolder == null) {
            recyclerView.scrollToPosition(position);
            recyclerView.post(new Runnable() {

                @Override
                public final void run() {

                    selectedHolder = (KindViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

                    if(selectedHolder != null) {
                        selectedPosition = position;
                        selectedHolder.handleFocus(true);

                    }
                }
            });

        } else {
            // Immediate path: record the index and focus the row now.
            selectedPosition = position;
            selectedHolder.handleFocus(true);
        }
    }
}
