/*
 * Shows a vertical list of TitleData items, each as a name and a Glide-loaded image, and turns
 * item clicks, long clicks, focus gains and key-downs into calls on the registered
 * OnAdapterItemListeners, with the item's adapter position. One instance of each view listener is
 * shared by every holder, and each listener finds its item's position through the attached
 * RecyclerView. loadDatas replaces the list and picks the selected index, falling back to
 * AppMain.curChal; setSelection focuses an item directly, or scrolls to it and retries in a posted
 * runnable. onAttachedToRecyclerView must have run before any of these reach the RecyclerView, and
 * after release the adapter reports no items and its listeners do nothing.
 */
package com.vallarex.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.RecyclerViewAdapterItemEvent;
import com.linklib.utils.Utils;
import com.utils.AppMain;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;

import ui.focus.DelayedFocusTask;

public class RecomImgAdapter extends RecyclerView.Adapter<RecomImgAdapter.MVHolder> {

    private static final String TAG = "RecomImgAdapter";
    /**
     * Backing items; release sets this to null, which getItemCount and getItemObject treat as an
     * empty list.
     */
    private List<TitleData> chals = new ArrayList<>();
    /**
     * Selected position; it may be negative, meaning none, although getSelIndex reports that case
     * as 0.
     */
    private int selIndex;
    /**
     * Set only in onAttachedToRecyclerView and null until then; the methods that post runnables or
     * look up positions need it.
     */
    private RecyclerView recyclerView;
    private List<OnAdapterItemListener> onAdapterItemListeners = new ArrayList<>();
    /**
     * Each listener keeps a link to this adapter until its release call clears it, and every bound
     * item view points to these same instances.
     */
    private MOnClickListener mOnClickListener = new MOnClickListener(this);
    private MOnFocusChangeListener mOnFocusChangeListener = new MOnFocusChangeListener(this);
    private MOnKeyListener mOnKeyListener = new MOnKeyListener(this);
    private MOnLongClickListener mOnLongClickListener = new MOnLongClickListener(this);

    public static class MVHolder extends RecyclerView
            .ViewHolder {

        private TextView nameV;
        private ImageView imgV;

        public MVHolder(@NonNull View itemView) {
            super(itemView);
            nameV = itemView.findViewById(R.id.recom_img_item_textv);
            imgV = itemView.findViewById(R.id.recom_img_img_textv);
        }

        public void setData(TitleData chal) {
            // A null item leaves whatever a recycled holder showed before.
            if (chal != null) {
                nameV.setText(chal.getShowName());
                String img = chal.getImg();
                if (!TextUtils.isEmpty(img)) {
                    // The host string and the relative path are joined directly with no separator
                    // added, so any slash between them has to come from one of the two values.
                    img = String.format("%s%s", HostUtil.Ins().getCurDataHost(), img);
                    MLog.d(TAG, "img=" + img);
                    Glide.with(imgV.getContext()).load(img).into(imgV);
                } else {
                    // Clearing the Glide request keeps an earlier load for a recycled holder from
                    // landing on an item that has no image; the drawable is then emptied.
                    Glide.with(imgV.getContext()).clear(imgV);
                    imgV.setImageDrawable(null);
                }
            }
        }

        /**
         * Runs on every bind and sets the same shared listener instances again.
         */
        public void initAdapterListener(RecomImgAdapter adapter) {
            itemView.setOnClickListener(adapter.mOnClickListener);
            itemView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
            itemView.setOnKeyListener(adapter.mOnKeyListener);
            itemView.setOnLongClickListener(adapter.mOnLongClickListener);
        }

        public void handleFocus(boolean f) {
            // The same flag goes to both Utils.changeViewFocus parameters.
            Utils.changeViewFocus(itemView, f, f);
        }
    }

    /**
     * The context is neither kept nor used.
     */
    public RecomImgAdapter(Context context) {
    }

    private void sendEvent(RecyclerViewAdapterItemEvent eventType, View view, KeyEvent event, int key) {
        List<OnAdapterItemListener> listeners = onAdapterItemListeners;
        // The list is null after release, which gives zero iterations.
        int size = listeners == null ? 0 : listeners.size();
        for (int i = 0; i < size; i++) {
            OnAdapterItemListener l = onAdapterItemListeners.get(i);
            // The position is looked up for each listener; a view no longer in the list gives
            // RecyclerView.NO_POSITION, -1, which is passed on unchanged. This lookup needs
            // recyclerView to be set.
            int pos = recyclerView.getChildAdapterPosition(view);
            // Only KEYCODE uses key and event; the other event types arrive with -1 and null for
            // them.
            switch (eventType) {
                case SELECTED:
                    l.onItemSelected(view, pos);
                    break;
                case CLICK:
                    l.onItemClick(view, pos);
                    break;
                case LONG_CLICK:
                    l.onItemLongClick(view, pos);
                    break;
                case KEYCODE:
                    l.onItemKeyCode(view, key, event, pos);
                    break;
            }
        }

    }

    public void addAdapterItemListener(OnAdapterItemListener listener) {
        // Null listeners, duplicates and registrations made after release are ignored.
        if (listener != null && onAdapterItemListeners != null
                && !onAdapterItemListeners.contains(listener)) {
            onAdapterItemListeners.add(listener);
        }
    }

    public void delAdapterItemListener(OnAdapterItemListener listener) {
        if (listener != null && onAdapterItemListeners != null) {
            onAdapterItemListeners.remove(listener);
        }
    }

    public MVHolder getViewHolder(int position) {
        // Null when the adapter is not attached, or when the position has no laid-out holder yet,
        // such as an item scrolled off screen.
        return recyclerView == null ? null : (MVHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns the new selected index, negative when none is. The old range is removed and announced
     * before the new items go in, and a full change notification follows. Passing null for
     * chalsTemp throws from addAll.
     */
    public int loadDatas(List<TitleData> chalsTemp, int selIx) {
        // The count is taken before clearing so that the removal notice covers every old row.
        int oldCount = getItemCount();
        chals.clear();
        notifyItemRangeRemoved(0, oldCount);
        chals.addAll(chalsTemp);

        int newCount = getItemCount();
        // A negative index asks for the current channel; otherwise the given index is selected.
        int newSel = selIx;
        // Example: selIx -1 with the current channel at index 3 gives a selection of 3; if the
        // channel is not in the list, indexOf gives -1 and nothing is selected. With an empty list
        // or no current channel, the negative selIx is kept as it is.
        if (selIx < 0 && newCount > 0) {
            Chal curChal = AppMain.curChal;
            if (curChal != null) {
                newSel = chals.indexOf(curChal);
            }
        }
        selIndex = newSel;
        notifyDataSetChanged();
        // Posting puts the focus step after this call, once the list has had a chance to lay out
        // the new items; it needs recyclerView to be set.
        if (selIndex >= 0) {
            recyclerView.post(new DelayedFocusTask(this, 1));
        }
        return selIndex;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Breaks the links between the adapter, its items and its listeners; item views that still
     * hold the listeners then find a null host and do nothing. A second call finds every field
     * null and changes nothing.
     */
    public void release() {
        if (chals != null) {
            chals.clear();
            chals = null;
        }
        if (onAdapterItemListeners != null) {
            onAdapterItemListeners.clear();
            onAdapterItemListeners = null;
        }
        if (mOnKeyListener != null) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if (mOnLongClickListener != null) {
            mOnLongClickListener.release();
            mOnLongClickListener = null;
        }
    }

    public void setSelection(int position) {
        // A holder exists only for laid-out items; otherwise the list scrolls to the position and
        // a posted runnable tries again afterwards, while an unattached adapter does nothing.
        MVHolder holder = getViewHolder(position);
        if (holder == null) {
            if (recyclerView == null) {
                return;
            }
            recyclerView.scrollToPosition(position);
            recyclerView.post(new com.vallarex.DispatchRunnable(this, position, 1));
        } else {
            holder.handleFocus(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        holder.setData(chals.get(position));
        holder.initAdapterListener(this);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MVHolder ret = new MVHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recom_img_vertical_item, parent, false));
        return ret;
    }

    /**
     * Unlike setSelection, it neither scrolls nor posts, so a missing holder simply ends the
     * attempt.
     */
    private void focusHolderAt(int position) {
        MVHolder holder = getViewHolder(position);
        if (holder != null) {
            holder.handleFocus(true);
        }
    }

    private void scrollToSelectedPosition() {
        // Reapplies the stored selIndex through setSelection.
        setSelection(selIndex);
    }

    // Entry points used by the runnables posted from setSelection and loadDatas.
    public static void invokeSetSelectionLambda(RecomImgAdapter adapter, int position) {
        adapter.focusHolderAt(position);
    }

    public static void invokeLoadDatasLambda(RecomImgAdapter adapter) {
        adapter.scrollToSelectedPosition();
    }

    @Override
    public int getItemCount() {
        return chals == null ? 0 : chals.size();
    }

    public TitleData getItemObject(int position) {
        // Positions out of range, negative ones included, return null instead of throwing.
        return position < 0 || getItemCount() <= position
                ? null : chals.get(position);
    }

    public int getSelIndex() {
        // Example: -1, meaning nothing is selected, reads as 0, so callers cannot tell no
        // selection apart from the first item.
        return Math.max(selIndex, 0);
    }

    public void setSelIndex(int selIndex) {
        // Stores the index only, with no focus change and no notify.
        this.selIndex = selIndex;
    }

    public static class MOnLongClickListener implements View.OnLongClickListener {
        private RecomImgAdapter hostCls;

        public MOnLongClickListener(RecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onLongClick(View view) {
            MLog.d(TAG, "onLongClick " + view);
            if (hostCls != null) {
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.LONG_CLICK, view, null, -1);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {

        private RecomImgAdapter hostCls;

        public MOnFocusChangeListener(RecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if (hostCls != null) {
                // Item views must be ViewGroups with at least two children; the second child, at
                // index 1, takes the focus state as its selected state.
                ViewGroup vg = (ViewGroup) view;
                vg.getChildAt(1).setSelected(b);
                // Only a gain of focus is reported as SELECTED; losing focus sends nothing.
                if (b)
                    hostCls.sendEvent(RecyclerViewAdapterItemEvent.SELECTED, view, null, -1);
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {

        private RecomImgAdapter hostCls;

        public MOnKeyListener(RecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down is forwarded, so each press is reported once; returning false leaves
            // the key to normal handling such as focus moves.
            if (hostCls != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.KEYCODE, view, event, keyCode);
            }
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {

        private RecomImgAdapter hostCls;

        public MOnClickListener(RecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            MLog.d(TAG, "onClick");
            // After release, a click is dropped here.
            if (hostCls == null) {
                return;
            }
            hostCls.sendEvent(RecyclerViewAdapterItemEvent.CLICK, v, null, -1);
        }

        public void release() {
            hostCls = null;
        }
    }
}
