/*
 * Renders an on-screen keyboard from the keys array in a RecyclerView. The item layout is the full
 * or T9 variant, chosen by showFullKeyboard, and the "del" and "empty" entries are drawn as icons
 * rather than text. Every bound item view gets the same three listener objects, which turn the
 * view back into its adapter position and notify the registered ItemEventListeners in order.
 * getItemCount reports itemCount, not keys.length. setSelection focuses key 0, deferring through
 * FocusKeyboardTask when that holder isn't laid out yet.
 */
package app.vod.ui;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;

import app.focus.LocaleViewUtils;
import app.ui.listener.ItemEventListener;

import java.util.ArrayList;

/**
 * @Description: 点播键盘适配
 */
public final class KeyboardAdapter extends RecyclerView.Adapter {


    /**
     * Used to map item views back to adapter positions and to find or scroll to holders.
     */
    public RecyclerView recyclerView;
    /**
     * Label per position. onBindViewHolder indexes it directly, so it must hold at least itemCount
     * entries.
     */
    public String[] keys;
    /**
     * Read by getItemViewType for every position, so one flag switches the layout of all keys at
     * once.
     */
    public boolean showFullKeyboard;

    public int selectedPosition; // 当前获得焦点的项索引
    /**
     * Independent of keys.length; it starts at 0, so nothing renders until it is set.
     */
    public int itemCount;
    public KeyboardViewHolder selectedHolder; // 当前获得焦点的项

    public LayoutInflater inflater;


    /**
     * Registered ItemEventListener objects. listenerCount mirrors its size and bounds every
     * dispatch loop.
     */
    public ArrayList itemListeners;
    public int listenerCount;

    public KeyboardClickListener clickListener;
    public KeyboardKeyListener keyListener;
    public KeyboardFocusListener focusListener;

    /**
     * Needs a non-null RecyclerView whose context supplies the inflater.
     */
    public KeyboardAdapter(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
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

        // Each listener holds a back-reference to this adapter, and its handler returns early or
        // skips work once that reference is null.
        this.clickListener = new KeyboardClickListener(this);
        this.keyListener = new KeyboardKeyListener(this);
        this.focusListener = new KeyboardFocusListener(this);
        this.itemListeners = new ArrayList();


    }

    public static final class KeyboardFocusListener implements View.OnFocusChangeListener {

        public KeyboardFocusListener(KeyboardAdapter adapter) {
            this.adapter = adapter;
        }

        public KeyboardAdapter adapter;

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(adapter == null) return;

            // Only focus gains are dispatched; losing focus notifies no one.
            if (hasFocus) {
                try {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view that
                    // isn't an attached item, and that value is passed on unchanged.
                    int position = adapter.recyclerView.getChildAdapterPosition(v);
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

    public static final class KeyboardKeyListener implements View.OnKeyListener {

        public KeyboardKeyListener(KeyboardAdapter adapter) {
            this.adapter = adapter;
        }

        public KeyboardAdapter adapter;

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events, auto-repeats included, reach the listeners, so one short press
            // is dispatched once.
            if (event.getAction() == KeyEvent.ACTION_UP) return false;

            if (adapter != null) {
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

            // The event is never consumed, so the framework's default handling, such as D-pad
            // focus movement, still runs after the listeners.
            return false;
        }
    }

    public static final class KeyboardClickListener implements View.OnClickListener {

        public KeyboardClickListener(KeyboardAdapter adapter) {
            this.adapter = adapter;
        }

        public KeyboardAdapter adapter;

        @Override
        public final void onClick(View v) {
            if(adapter == null) return;

            try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                for(int i = 0;i < count; i ++) {
                    ItemEventListener listener = (ItemEventListener) adapter.itemListeners.get(i);
                    listener.onItemClick(v, position);
                }
            }catch (Exception e) {

            }
        }
    }

    /**
     * Ignores null and any listener already present, compared with equals. Registering the same
     * listener twice still leaves listenerCount at 1.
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

    /**
     * Counterpart of addRvItemListener: it removes a registered listener and decrements
     * listenerCount, and ignores null or unknown listeners.
     */
    public void delVodKindListener(ItemEventListener listener) {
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

    // 视图类型即布局资源id
    @Override
    public final int getItemViewType(int position) {
        // onCreateViewHolder inflates viewType directly, so any value returned here must be a
        // layout resource id.
        return showFullKeyboard ? R.layout.vod_search_key_full_item: R.layout.vod_search_key_t9_item;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflated root must be a SuperTextView, because onBindViewHolder casts itemView to
        // it.
        return new KeyboardViewHolder(inflater.inflate(viewType, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeyboardViewHolder keyViewHolder = (KeyboardViewHolder)holder;

        String value = keys[position];

        SuperTextView textView = (SuperTextView)keyViewHolder.itemView;
        // Example: "del" gets setShowState(true) and the backspace drawable, while "A" gets
        // setShowState(false) and the text "A". Every branch sets the show state, so a recycled
        // view never keeps the previous key's setting.
        if(value.equals("del")) {
            textView.setShowState(true);
            textView.setDrawable(R.drawable.search_backspace);
        } else if(value.equals("empty")) {
            textView.setShowState(true);
            textView.setDrawable(R.drawable.search_clear);
        } else {
            textView.setShowState(false);
            textView.setText(value);
        }

        // 设置回调
        keyViewHolder.itemView.setOnClickListener(clickListener);
        // All items share the same listener instances, and each handler reads the position from
        // the view at event time, so rebinding needs no per-position state.
        keyViewHolder.itemView.setOnFocusChangeListener(focusListener);
        keyViewHolder.itemView.setOnKeyListener(keyListener);
    }

    // 总是聚焦第一个按键
    public final void setSelection(final int position) {
        // With no items nothing happens. If key 0 has no holder yet, the adapter scrolls to it and
        // posts FocusKeyboardTask to retry after layout; otherwise it focuses the key now.
        // selectedPosition becomes 0 only once a holder is found.
        if(this.itemCount > 0) {
            selectedHolder = (KeyboardViewHolder)recyclerView.findViewHolderForAdapterPosition(0);
            if(selectedHolder == null) {
                recyclerView.scrollToPosition(0);
                recyclerView.post(new FocusKeyboardTask(this));
            } else {
                selectedPosition = 0;
                LocaleViewUtils.setViewFocus(selectedHolder.itemView, true, true);
            }

        }
    }

    public static final class KeyboardViewHolder extends RecyclerView.ViewHolder {

        public KeyboardViewHolder(View view) {
            super(view);
        }
    }
}
