/*
 * RecyclerView adapter that shows a list of strings as focusable text items. One click, key and
 * focus listener is shared by all rows and fans each event out to registered ItemEventListeners
 * with the row's adapter position. The item count comes from the itemCount field rather than from
 * items, and both are set from outside. selectedIndex and selectedHolder track the focused row for
 * StringSelectTask and DeferredSelectTask, and resumeFocusV and marketFocusV either refocus that
 * row or only recolor it. releaseListeners detaches the shared listeners so that events from views
 * already bound are dropped.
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

import app.ui.listener.ItemEventListener;
import app.focus.LocaleViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class StringListAdapter extends RecyclerView.Adapter {
    public RecyclerView recyclerView;
    /**
     * Taken once in the constructor, so rv must already have a parent. StringSelectTask reads its
     * descendant focusability to decide whether to focus the row or only recolor it.
     */
    public ViewGroup parent;
    public List<String> items;
    public StringViewHolder selectedHolder;
    public int selectedIndex;
    public LayoutInflater inflater;
    public StringClickListener clickListener;
    public StringKeyListener keyListener;
    public StringFocusListener focusListener;
    public int kindTextColor;
    /**
     * Registered ItemEventListeners. listenerCount must equal this list's size, because dispatch
     * loops run to listenerCount rather than to the list size.
     */
    public ArrayList listeners;
    public int listenerCount;
    /**
     * Returned by getItemCount. It must not exceed items.size(), because onBindViewHolder reads
     * items.get(position) for every position below it.
     */
    public int itemCount;

    public StringListAdapter(RecyclerView rv) {
        this.recyclerView = rv;
        this.parent = (ViewGroup) rv.getParent();
        this.inflater = LayoutInflater.from(this.recyclerView.getContext());
        // All three listener fields are still null here, so this call changes nothing, and the
        // listeners are created just after.
        releaseListeners();
        this.clickListener = new StringClickListener(this);
        this.keyListener = new StringKeyListener(this);
        this.focusListener = new StringFocusListener(this);
        this.listeners = new ArrayList();
        this.kindTextColor = rv.getContext().getResources().getColor(R.color.vod_main_kind_text_color);
    }

    public void addRvItemListener(ItemEventListener itemEventListener) {
        // Null or already registered listeners are ignored, so a listener added here appears in
        // the list once.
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
     * Clears each listener's back-reference to the adapter before dropping the listener. Views
     * bound earlier still hold those listener objects, and their callbacks then return without
     * dispatching. Rows bound afterwards get null listeners.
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

    public final void resumeFocusV() {
        MLog.d("h", "resumeFocusV selIndex " + this.selectedIndex);
        // findViewHolderForAdapterPosition returns null for a row that is not currently laid out,
        // and in that case neither the color nor the focus changes.
        StringViewHolder stringViewHolder = (StringViewHolder) this.recyclerView.findViewHolderForAdapterPosition(this.selectedIndex);
        if (stringViewHolder != null) {
            stringViewHolder.textView.setTextColor(-1);
            // Focus is posted rather than applied at once, so it runs after the current pass.
            stringViewHolder.textView.post(new StringHolderFocusTask(stringViewHolder));
        }
    }

    /**
     * Marks the selected row with kindTextColor without moving focus. StringSelectTask uses this
     * when the parent blocks descendant focus, and resumeFocusV later sets the color back to -1.
     */
    public final void marketFocusV() {
        MLog.d("h", "marketFocusV selIndex " + this.selectedIndex);
        StringViewHolder stringViewHolder = (StringViewHolder) this.recyclerView.findViewHolderForAdapterPosition(this.selectedIndex);
        if (stringViewHolder != null) {
            stringViewHolder.textView.setTextColor(this.kindTextColor);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringViewHolder(this.inflater.inflate(R.layout.vod_main_ckind_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StringViewHolder stringViewHolder = (StringViewHolder) holder;
        String str = items.get(position);
        stringViewHolder.textView.setText(str);
        // Every bind resets the color to -1, so a recycled row does not keep the kindTextColor
        // mark left by marketFocusV.
        stringViewHolder.textView.setTextColor(-1);
        if (stringViewHolder.textView != null) {
            stringViewHolder.textView.setOnClickListener(this.clickListener);
            stringViewHolder.textView.setOnFocusChangeListener(this.focusListener);
            stringViewHolder.textView.setOnKeyListener(this.keyListener);
        }
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    public static final class StringViewHolder extends RecyclerView.ViewHolder {
        public SuperTextView textView;

        public StringViewHolder(View view) {
            super(view);
            // The inflated layout's root must be a SuperTextView, or this cast throws.
            this.textView = (SuperTextView) view;
        }

        /**
         * The flag is not read; LocaleViewUtils.setViewFocus gets true, true on every call.
         */
        public final void handleFocus(boolean z) {
            LocaleViewUtils.setViewFocus(this.textView, true, true);
        }
    }

    public static final class StringClickListener implements View.OnClickListener {
        public StringListAdapter adapter;

        public StringClickListener(StringListAdapter stringListAdapter) {
            this.adapter = stringListAdapter;
        }

        @Override
        public final void onClick(View view) {
            if (this.adapter == null) {
                return;
            }
            try {
                // The position is read when the click happens. A view that is no longer bound to a
                // row gives RecyclerView.NO_POSITION, which is passed on unchanged.
                int adapterPosition = this.adapter.recyclerView.getChildAdapterPosition(view);
                // The count is read once. An exception from any listener, or from the list if it
                // shrank during dispatch, is swallowed and skips the remaining listeners.
                int size = this.adapter.listenerCount;
                for (int i = 0; i < size; i++) {
                    ((ItemEventListener) this.adapter.listeners.get(i)).onItemClick(view, adapterPosition);
                }
            } catch (Exception e) {
            }
        }
    }

    public static final class StringKeyListener implements View.OnKeyListener {
        public StringListAdapter adapter;

        public StringKeyListener(StringListAdapter stringListAdapter) {
            this.adapter = stringListAdapter;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only non-up events with a live adapter are dispatched. The listener returns false on
            // every path, so the key also goes on to default handling such as focus movement.
            if (event.getAction() != KeyEvent.ACTION_UP && this.adapter != null) {
                try {
                    int adapterPosition = this.adapter.recyclerView.getChildAdapterPosition(v);
                    int size = this.adapter.listenerCount;
                    for (int i = 0; i < size; i++) {
                        ((ItemEventListener) this.adapter.listeners.get(i)).onItemKey(adapterPosition, keyCode);
                    }
                } catch (Exception e) {
                }
                return false;
            }
            return false;
        }
    }

    public static final class StringFocusListener implements View.OnFocusChangeListener {
        public StringListAdapter adapter;

        public StringFocusListener(StringListAdapter stringListAdapter) {
            this.adapter = stringListAdapter;
        }

        @Override
        public final void onFocusChange(View view, boolean z) {
            if (this.adapter == null) {
                return;
            }
            // Only gaining focus is dispatched, as onItemSelected with the row's position; losing
            // focus is ignored.
            if (z) {
                try {
                    int adapterPosition = this.adapter.recyclerView.getChildAdapterPosition(view);
                    int size = this.adapter.listenerCount;
                    for (int i = 0; i < size; i++) {
                        ((ItemEventListener) this.adapter.listeners.get(i)).onItemSelected(adapterPosition);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
