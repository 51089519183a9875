/*
 * Binds an array of key labels into a RecyclerView of SuperTextView cells, and passes clicks, key
 * presses and focus gains on those cells to every registered ItemEventListener. The constructor
 * creates one shared ClickListener, KeyListener and FocusListener, and these are attached to every
 * bound cell. Each handler finds the adapter position of its view and loops over the first
 * listenerCount entries of listeners. Callers must fill keys and itemCount, with itemCount no
 * larger than keys.length, because onBindViewHolder indexes keys directly. setSelection focuses
 * the first key and defers the work through SelectRunnable when that key is not laid out yet.
 */
package app.keypad;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ItemEventListener;
import app.util.AppUtils;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;

import java.util.ArrayList;

public final class KeyPadAdapter extends RecyclerView.Adapter<KeyPadAdapter.KeyHolder> {

    /**
     * Shared click handler. Any exception inside the loop is swallowed and ends the loop, so the
     * listeners after a failing one are not called for that click.
     */
    public static final class ClickListener implements View.OnClickListener {

        public KeyPadAdapter adapter;

        public ClickListener(KeyPadAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View v) {
            // The constructor of KeyPadAdapter clears this back-reference to null when it drops a
            // handler; a cleared handler ignores clicks.
            if (adapter == null) return;
            try {
                // If the view is no longer bound, getChildAdapterPosition returns
                // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                int position = adapter.recycler.getChildAdapterPosition(v);
                // The loop is bounded by listenerCount, which addRvItemListener and
                // delVodKindListener keep equal to listeners.size().
                int len = adapter.listenerCount;
                for (int i = 0; i < len; i ++) {
                    ((ItemEventListener) adapter.listeners.get(i))
                            .onItemClick(v, position);
                }
            } catch (Exception ignore) {
            }
        }
    }

    public static final class KeyListener implements View.OnKeyListener {

        public KeyPadAdapter adapter;

        public KeyListener(KeyPadAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only non-up actions reach the listeners, so one physical press is reported once and
            // not a second time when the key is released.
            if (event.getAction() == KeyEvent.ACTION_UP) return false;
            if (adapter != null) {
                try {
                    int position = adapter.recycler.getChildAdapterPosition(v);
                    int len = adapter.listenerCount;
                    for (int i = 0; i < len; i ++) {
                        ((ItemEventListener) adapter.listeners.get(i))
                                .onItemKey(position, keyCode);
                    }
                } catch (Exception ignore) {
                }
            }
            // Returns false so the event is never consumed, and the RecyclerView's normal D-pad
            // focus movement still runs.
            return false;
        }
    }

    public static final class FocusListener
            implements View.OnFocusChangeListener {

        public KeyPadAdapter adapter;

        public FocusListener(KeyPadAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean gainFocus) {
            if (adapter == null) return;
            // Only focus gain is reported; losing focus notifies no listener.
            if (gainFocus) {
                try {
                    int position = adapter.recycler.getChildAdapterPosition(view);
                    int len = adapter.listenerCount;
                    for (int i = 0; i < len; i ++) {
                        ((ItemEventListener) adapter.listeners.get(i))
                                .onItemSelected(position);
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static final class KeyHolder extends RecyclerView.ViewHolder {

        public KeyHolder(View view) {
            super(view);
        }
    }

    /**
     * When true every position uses the full-keyboard cell layout; when false every position uses
     * the T9 layout.
     */
    public boolean fullKeyboard;
    public int itemCount;
    public int listenerCount;
    public int selectedPosition;
    public KeyHolder selectedHolder;
    public RecyclerView recycler;
    public LayoutInflater inflater;
    public ClickListener clickListener;
    public KeyListener keyListener;
    public FocusListener focusListener;
    public ArrayList listeners;
    public String[] keys;

    public KeyPadAdapter(RecyclerView rv) {
        recycler = rv;
        inflater = LayoutInflater.from(rv.getContext());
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
        // Each handler keeps a back-reference to this adapter so it can reach recycler, listeners
        // and listenerCount.
        clickListener = new ClickListener(this);
        keyListener = new KeyListener(this);
        focusListener = new FocusListener(this);
        listeners = new ArrayList();
    }

    /**
     * A listener already in the list (by equals) is ignored, so there are no duplicates and the
     * count stays in step with the list.
     */
    public final void addRvItemListener(ItemEventListener l) {
        if (l == null || listeners == null) return;
        if (listeners.indexOf(l) < 0) {
            listeners.add(l);
            listenerCount ++;
        }
    }

    /**
     * A null listener or one not in the list leaves both the list and listenerCount unchanged.
     */
    public final void delVodKindListener(ItemEventListener l) {
        if (l == null || listeners == null) return;
        if (listeners.indexOf(l) >= 0) {
            listeners.remove(l);
            listenerCount --;
        }
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate vt
        // directly.
        return fullKeyboard
                ? R.layout.cr_vod_search_key_full_item
                : R.layout.cr_vod_search_key_t9_item;
    }

    @Override
    public final KeyHolder onCreateViewHolder(ViewGroup parent, int vt) {
        return new KeyHolder(inflater.inflate(vt, parent, false));
    }

    @Override
    public final void onBindViewHolder(KeyHolder holder, int position) {
        SuperTextView cell = (SuperTextView) holder.itemView;
        String key = keys[position];
        // "del" and "empty" are drawn as backspace and clear icons with setShowState(true); any
        // other label is drawn as text with setShowState(false). Both branches set the state
        // explicitly because a recycled cell may still carry the other kind.
        if (key.equals("del")) {
            cell.setShowState(true);
            cell.setDrawable(R.drawable.search_backspace);
        } else if (key.equals("empty")) {
            cell.setShowState(true);
            cell.setDrawable(R.drawable.search_clear);
        } else {
            cell.setShowState(false);
            cell.setText(key);
        }
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);
        holder.itemView.setOnKeyListener(keyListener);
    }

    /**
     * Focuses the key at adapter position 0. If that key has no holder yet, the method scrolls to
     * it and posts a retry that runs after layout. When itemCount is 0 it does nothing.
     */
    public final void setSelection(final int position) {
        if (itemCount > 0) {
            selectedHolder = (KeyHolder) recycler
                    .findViewHolderForAdapterPosition(0);
            if (selectedHolder == null) {
                // First key is not laid out yet: scroll to it and retry after layout
                recycler.scrollToPosition(0);
                recycler.post(new SelectRunnable(this));
            } else {
                selectedPosition = 0;
                AppUtils.setFocusable(
                        selectedHolder.itemView, true, true);
            }
        }
    }
}
