/*
 * RecyclerView adapter that shows VODKind names as focusable text items. One shared click, key and
 * focus listener fans each event out to registered ItemEventListeners together with the row's
 * adapter position. The row count is the itemCount field, which is set from outside alongside
 * kinds. setSelection, KindSelectTask and the focus helpers keep selectedIndex and selectedHolder
 * on the focused row, and resumeFocusV and marketFocusV either refocus that row or only recolor
 * it. releaseListeners cuts the shared listeners off from the adapter so that later events are
 * dropped.
 */
package app.vod.ui;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;

import app.ui.listener.ItemEventListener;
import app.focus.LocaleViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class VodKindAdapter extends RecyclerView.Adapter {
    public KindClickListener clickListener;
    public KindFocusListener focusListener;
    public KindKeyListener keyListener;
    public RecyclerView recyclerView;
    /**
     * Captured in the constructor, so the RecyclerView must already be attached to a parent.
     * KindSelectTask checks its descendant focusability to choose between focusing and recoloring.
     */
    public ViewGroup parent;
    public List<VODKind> kinds;
    /**
     * setSelection writes this only after a holder is found, while KindSelectTask writes it before
     * any lookup.
     */
    public int selectedIndex;
    public LayoutInflater inflater;
    public KindViewHolder selectedHolder;
    public int kindTextColor;
    /**
     * Raw list of ItemEventListener objects. listenerCount mirrors its size and bounds every
     * dispatch loop.
     */
    public ArrayList listeners;
    public int listenerCount;
    /**
     * Returned by getItemCount and used as the upper limit in setSelection. It must not exceed
     * kinds.size(), because binding reads kinds.get(position).
     */
    public int itemCount;

    public VodKindAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.parent = (ViewGroup) recyclerView.getParent();
        this.inflater = LayoutInflater.from(this.recyclerView.getContext());
        // Runs while all listener fields are still null, so nothing is released; fresh listeners
        // are created below.
        releaseListeners();
        this.clickListener = new KindClickListener(this);
        this.keyListener = new KindKeyListener(this);
        this.focusListener = new KindFocusListener(this);
        this.listeners = new ArrayList();
        this.kindTextColor = recyclerView.getContext().getResources().getColor(R.color.vod_main_kind_text_color);
    }

    public void addRvItemListener(ItemEventListener itemEventListener) {
        // Rejects null and duplicates, so a listener added here appears in the list once.
        if (itemEventListener == null || this.listeners == null || this.listeners.indexOf(itemEventListener) >= 0) {
            return;
        }
        this.listeners.add(itemEventListener);
        this.listenerCount++;
    }

    public void delVodKindListener(ItemEventListener itemEventListener) {
        // Only a registered listener is removed, which keeps listenerCount in step with the list.
        if (itemEventListener == null || this.listeners == null || this.listeners.indexOf(itemEventListener) < 0) {
            return;
        }
        this.listeners.remove(itemEventListener);
        this.listenerCount--;
    }

    /**
     * Nulls each listener's adapter reference and then the field. Listeners already set on bound
     * views keep firing but return early, and rows bound afterwards get null listeners.
     */
    public final void releaseListeners() {
        if (this.clickListener != null) {
            this.clickListener.adapter = null;
            this.clickListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.adapter = null;
            this.keyListener = null;
        }
        if (this.focusListener != null) {
            this.focusListener.adapter = null;
            this.focusListener = null;
        }
    }

    /**
     * Restores the -1 text color on the selected row and posts a KindHolderFocusTask, so focus
     * returns on a later pass. A row that is not laid out is left alone.
     */
    public final void resumeFocusV() {
        MLog.d("b", "resumeFocusV selIndex " + this.selectedIndex);
        KindViewHolder kindViewHolder = (KindViewHolder) this.recyclerView.findViewHolderForAdapterPosition(this.selectedIndex);
        if (kindViewHolder != null) {
            kindViewHolder.textView.setTextColor(-1);
            kindViewHolder.textView.post(new KindHolderFocusTask(kindViewHolder));
        }
    }

    /**
     * Recolors the selected row with kindTextColor without touching focus. KindSelectTask uses
     * this when the parent blocks descendant focus.
     */
    public final void marketFocusV() {
        MLog.d("b", "marketFocusV selIndex " + this.selectedIndex);
        KindViewHolder kindViewHolder = (KindViewHolder) this.recyclerView.findViewHolderForAdapterPosition(this.selectedIndex);
        if (kindViewHolder != null) {
            kindViewHolder.textView.setTextColor(this.kindTextColor);
        }
    }

    /**
     * Returns null instead of throwing when kinds is null or the index is out of range; for
     * example, getKind(5) on three kinds returns null.
     */
    public final VODKind getKind(int index) {
        try {
            return this.kinds.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    public final void setSelection(final int index) {
        // Out-of-range indices are ignored, whereas SearchKeyAdapter falls back to 0. For example,
        // index 4 with itemCount 4 does nothing.
        if (index < 0 || index >= this.itemCount) {
            return;
        }
        this.selectedHolder = (KindViewHolder) this.recyclerView.findViewHolderForAdapterPosition(index);
        if (this.selectedHolder != null) {
            this.selectedIndex = index;
            this.selectedHolder.handleFocus(true);
        } else {
            // holder not laid out yet: scroll to it, then focus it on the next pass
            this.recyclerView.scrollToPosition(index);
            this.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    // This retry runs once, on a later pass. If the row is still missing,
                    // selectedHolder stays null and selectedIndex keeps its old value.
                    VodKindAdapter.this.selectedHolder = (KindViewHolder) VodKindAdapter.this.recyclerView.findViewHolderForAdapterPosition(index);
                    if (VodKindAdapter.this.selectedHolder != null) {
                        VodKindAdapter.this.selectedIndex = index;
                        VodKindAdapter.this.selectedHolder.handleFocus(true);
                    }
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KindViewHolder(this.inflater.inflate(R.layout.vod_main_ckind_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KindViewHolder kindViewHolder = (KindViewHolder) holder;
        kindViewHolder.textView.setText(this.kinds.get(position).getName());
        // Each bind resets the color to -1, which clears any marketFocusV mark left on a recycled
        // row.
        kindViewHolder.textView.setTextColor(-1);
        if (kindViewHolder.textView != null) {
            // The shared listeners carry no position; each event takes its position from
            // recyclerView.getChildAdapterPosition(v) when it fires.
            kindViewHolder.textView.setOnClickListener(this.clickListener);
            kindViewHolder.textView.setOnFocusChangeListener(this.focusListener);
            kindViewHolder.textView.setOnKeyListener(this.keyListener);
        }
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    public static final class KindViewHolder extends RecyclerView.ViewHolder {
        public SuperTextView textView;

        public KindViewHolder(View view) {
            super(view);
            // The item layout's root view must be a SuperTextView for this cast to succeed.
            this.textView = (SuperTextView) view;
        }

        /**
         * The argument is not read; focus is set through LocaleViewUtils.setViewFocus with true,
         * true on every call.
         */
        public final void handleFocus(boolean z) {
            LocaleViewUtils.setViewFocus(this.textView, true, true);
        }
    }

    public static final class KindClickListener implements View.OnClickListener {
        public VodKindAdapter adapter;

        public KindClickListener(VodKindAdapter vodKindAdapter) {
            this.adapter = vodKindAdapter;
        }

        @Override
        public final void onClick(View v) {
            if (this.adapter == null) {
                return;
            }
            try {
                // A view that is not bound to a row yields RecyclerView.NO_POSITION, which
                // listeners receive unchanged.
                int position = this.adapter.recyclerView.getChildAdapterPosition(v);
                // listenerCount is read once before dispatch. Any exception, including one thrown
                // by a listener, is swallowed and skips the listeners after it.
                int i = this.adapter.listenerCount;
                for (int i2 = 0; i2 < i; i2++) {
                    ((ItemEventListener) this.adapter.listeners.get(i2)).onItemClick(v, position);
                }
            } catch (Exception e) {
            }
        }
    }

    public static final class KindKeyListener implements View.OnKeyListener {
        public VodKindAdapter adapter;

        public KindKeyListener(VodKindAdapter vodKindAdapter) {
            this.adapter = vodKindAdapter;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up events and a released adapter skip dispatch. Both paths return false, so the
            // key is never consumed here and default navigation still runs.
            if (event.getAction() != KeyEvent.ACTION_UP && this.adapter != null) {
                try {
                    int position = this.adapter.recyclerView.getChildAdapterPosition(v);
                    int i = this.adapter.listenerCount;
                    for (int i2 = 0; i2 < i; i2++) {
                        ((ItemEventListener) this.adapter.listeners.get(i2)).onItemKey(position, keyCode);
                    }
                } catch (Exception e) {
                }
                return false;
            }
            return false;
        }
    }

    public static final class KindFocusListener implements View.OnFocusChangeListener {
        public VodKindAdapter adapter;

        public KindFocusListener(VodKindAdapter vodKindAdapter) {
            this.adapter = vodKindAdapter;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (this.adapter == null) {
                return;
            }
            if (hasFocus) {
                try {
                    // Only focus gain is reported, through onItemSelected with the row's current
                    // adapter position.
                    int position = this.adapter.recyclerView.getChildAdapterPosition(v);
                    int i = this.adapter.listenerCount;
                    for (int i2 = 0; i2 < i; i2++) {
                        ((ItemEventListener) this.adapter.listeners.get(i2)).onItemSelected(position);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
