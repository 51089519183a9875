/*
 * Shows TitleData entries as R.layout.recom_item rows in a RecyclerView. Clicks, long clicks,
 * focus gains and key-down events go to every registered OnAdapterItemListener, together with the
 * row's adapter position. One instance of each listener class is shared by all rows, and each
 * reaches back to the adapter through a reference that release nulls, after which its events do
 * nothing. The RecyclerView comes from onAttachedToRecyclerView, so event dispatch, the scroll in
 * loadDatas and selection need the adapter attached first. loadDatas replaces the data and chooses
 * a selected index, which getSelIndex then reports.
 */
package com.vallarex.live;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.MLog;
import com.linklib.utils.RecyclerViewAdapterItemEvent;
import com.linklib.utils.Utils;
import com.utils.AppMain;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;

public class RecomAdapter extends RecyclerView.Adapter<RecomAdapter.MVHolder> {

    /**
     * Shared click handler for all rows; after release it ignores clicks.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private RecomAdapter hostCls;

        public MOnClickListener(RecomAdapter ins) {
            this.hostCls = ins;
        }

        @Override
        public void onClick(View view) {
            MLog.d(TAG, "onClick");
            if(hostCls == null) {
                return;
            }
            hostCls.sendEvent(RecyclerViewAdapterItemEvent.CLICK, view,null,-1);
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private RecomAdapter hostCls;

        public MOnFocusChangeListener(RecomAdapter ins) {
            this.hostCls = ins;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hostCls==null) {
                return;
            }

            // The row view must be a ViewGroup; its first child is marked selected while the row
            // has focus, and only gaining focus is reported.
            ViewGroup viewGroup = (ViewGroup) v;
            View view = viewGroup.getChildAt(0);
            view.setSelected(hasFocus);

            if(hasFocus) {
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.SELECTED,v,null,-1);
            }
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private RecomAdapter hostCls;

        public MOnKeyListener(RecomAdapter ins) {
            this.hostCls = ins;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(hostCls==null) {
                return false;
            }

            // Only ACTION_DOWN is reported; returning false keeps default key handling such as
            // focus moves.
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.KEYCODE,v,event,keyCode);
            }
            return false;
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MOnLongClickListener implements View.OnLongClickListener {
        private RecomAdapter hostCls;

        public MOnLongClickListener(RecomAdapter ins) {
            this.hostCls = ins;
        }

        /**
         * Always returns true, consuming the long press so no click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            MLog.d(TAG, "onLongClick " + view);
            if(hostCls==null) {
                return true;
            }

            hostCls.sendEvent(RecyclerViewAdapterItemEvent.LONG_CLICK, view,null,-1);
            return true;
        }

        public void release() {
            this.hostCls = null;
        }
    }

    private static final String TAG = RecomAdapter.class.getSimpleName();

    /**
     * Cleared and refilled in place by loadDatas; set to null by release.
     */
    private List<TitleData> chals = new ArrayList<>();

    /**
     * -1 when nothing is selected; getSelIndex reports it clamped to 0.
     */
    private int selIndex;

    private RecyclerView recyclerView;

    /**
     * addAdapterItemListener keeps it free of duplicates, and events reach listeners in
     * registration order.
     */
    private List<OnAdapterItemListener> onAdapterItemListeners = new ArrayList<>();

    /**
     * Created once per adapter and given to every bound row, so rows carry no listener objects of
     * their own.
     */
    private MOnClickListener mOnClickListener = new MOnClickListener(this);
    private MOnFocusChangeListener mOnFocusChangeListener = new MOnFocusChangeListener(this);
    private MOnKeyListener mOnKeyListener = new MOnKeyListener(this);
    private MOnLongClickListener mOnLongClickListener = new MOnLongClickListener(this);

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView nameV;

        public MVHolder(View v) {
            super(v);
            this.nameV = (TextView) v.findViewById(R.id.recom_item_textv);
        }

        public void handleFocus(boolean hasFocus) {
            Utils.changeViewFocus(itemView, hasFocus,hasFocus);
        }

        public void setData(TitleData obj) {
            if(obj==null) {
                return;
            }

            nameV.setText(obj.getShowName());
        }

        /**
         * Runs on every bind and sets the same shared instances each time.
         */
        public void initAdapterListener(RecomAdapter adapter) {
            itemView.setOnClickListener(adapter.mOnClickListener);
            itemView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
            itemView.setOnKeyListener(adapter.mOnKeyListener);
            itemView.setOnLongClickListener(adapter.mOnLongClickListener);
        }
    }

    public RecomAdapter(Context context) {

    }

    /**
     * Posted by setSelection to run after a scroll has laid out the target row.
     */
    private void setSelectionLambda(int index) {
        MVHolder mViewHolder = getViewHolder(index);
        if(mViewHolder != null) {
            mViewHolder.handleFocus(true);
        }
    }

    /**
     * For each listener the position comes from getChildAdapterPosition, which gives -1
     * (NO_POSITION) for a view that is not a child of the list.
     */
    private void sendEvent(RecyclerViewAdapterItemEvent type, View view,KeyEvent event,int keyCode) {
        int size = onAdapterItemListeners == null ? 0 : onAdapterItemListeners.size();
        for (int m = 0; m < size; m ++) {
            OnAdapterItemListener onAdapterItemListener = onAdapterItemListeners.get(m);
            int position = recyclerView.getChildAdapterPosition(view);
            switch (type) {
                case SELECTED:
                    onAdapterItemListener.onItemSelected(view,position);
                    break;
                case CLICK:
                    onAdapterItemListener.onItemClick(view,position);
                    break;
                case LONG_CLICK:
                    onAdapterItemListener.onItemLongClick(view,position);
                    break;
                case KEYCODE:
                    onAdapterItemListener.onItemKeyCode(view,keyCode,event,position);
                    break;
            }
        }
    }

    public void addAdapterItemListener(OnAdapterItemListener l) {
        if(l == null || onAdapterItemListeners == null) {
            return;
        }
        if(!onAdapterItemListeners.contains(l)) {
            onAdapterItemListeners.add(l);
        }
    }

    public void delAdapterItemListener(OnAdapterItemListener l) {
        if(l == null || onAdapterItemListeners == null) {
            return;
        }

        onAdapterItemListeners.remove(l);
    }

    public MVHolder getViewHolder(int index) {
        if(recyclerView == null) {
            return null;
        }
        return (MVHolder) recyclerView.findViewHolderForAdapterPosition(index);
    }

    /**
     * datas must not be null. The old range is announced as removed before the new items are
     * added, and then notifyDataSetChanged rebinds everything. The index stored and returned is
     * AppMain.curChal's position, found with equals, when selIndex is negative and the list is
     * non-empty; in every other case it is -1. For example, with selIndex -1 and curChal at
     * position 3, it returns 3 and posts a scroll to row 3.
     */
    public int loadDatas(List<TitleData> datas, int selIndex) {
        int itemCount = getItemCount();
        this.chals.clear();
        notifyItemRangeRemoved(0,itemCount);

        this.chals.addAll(datas);

        itemCount = getItemCount();
        int index = -1;
        if(selIndex < 0) {
            if(itemCount > 0 && AppMain.curChal!=null) {
                index = this.chals.indexOf(AppMain.curChal);
            }
        }

        this.selIndex = index;

        notifyDataSetChanged();
        if (this.selIndex >= 0) {
            // Posted so the scroll runs after the data change has been laid out.
            recyclerView.post(() -> this.recyclerView.scrollToPosition(this.selIndex));
        }
        return index;
    }

    public int getSelIndex() {
        // Clamps -1 to 0, so callers cannot tell "no selection" from the first row.
        return Math.max(selIndex, 0);
    }

    public void setSelIndex(int index) {
        this.selIndex = index;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the RecyclerView that getViewHolder, sendEvent and loadDatas use.
        this.recyclerView = recyclerView;
    }

    /**
     * After release, chals and the listener list are null, so getItemCount returns 0 and the add
     * and remove listener calls return early.
     */
    public void release() {
        if(this.chals!=null) {
            this.chals.clear();
            this.chals = null;
        }

        if(this.onAdapterItemListeners!=null) {
            this.onAdapterItemListeners.clear();
            this.onAdapterItemListeners = null;
        }


        // Each shared listener drops its adapter reference, so rows still holding it stop
        // forwarding events.
        if(this.mOnKeyListener!=null) {
            this.mOnKeyListener.release();
            this.mOnKeyListener = null;
        }

        if(this.mOnFocusChangeListener!=null) {
            this.mOnFocusChangeListener.release();
            this.mOnFocusChangeListener = null;
        }

        if(this.mOnClickListener!=null) {
            this.mOnClickListener.release();
            this.mOnClickListener = null;
        }

        if(this.mOnLongClickListener!=null) {
            this.mOnLongClickListener.release();
            this.mOnLongClickListener = null;
        }
    }

    /**
     * A row already laid out gets focus at once; otherwise the list scrolls to the index, and
     * focus is applied in a posted call once the holder may exist.
     */
    public void setSelection(int index) {
        MVHolder vHolder = getViewHolder(index);
        if(vHolder == null) {
            if(recyclerView == null) {
                return;
            }
            recyclerView.scrollToPosition(index);
            recyclerView.post(() -> setSelectionLambda(index));
        }
        else {
            vHolder.handleFocus(true);
        }
    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        // setData ignores a null entry, leaving a recycled row's previous text.
        holder.setData(this.chals.get(position));
        holder.initAdapterListener(this);
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recom_item, parent, false);
        MVHolder mVHolder = new MVHolder(inflate);
        return mVHolder;
    }

    @Override
    public int getItemCount() {
        return this.chals == null ? 0 : this.chals.size();
    }

    public TitleData getItemObject(int index) {
        // An index that is negative or at least the count gives null instead of throwing.
        return index < 0 || getItemCount() <= index ? null : this.chals.get(index);
    }
}
