/*
 * Shows a list of TitleData items, each as a text label and an image loaded by Glide, and forwards
 * item clicks, focus gains, key-downs and long clicks to the registered OnAdapterItemListeners.
 * Every bound view gets the same four listener objects, and each event finds its item's adapter
 * position from the view through the RecyclerView. loadDatas replaces the contents and then calls
 * setSelection. That call focuses the holder if it exists, or scrolls to it and posts a
 * DispatchRunnable of kind 0, which comes back through selectItem. release() clears the
 * RecyclerView, the data and the listeners, and detaches every listener object from this adapter,
 * so views that still hold them ignore later events.
 */
package com.vallarex;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.RecyclerViewAdapterItemEvent;
import com.linklib.utils.Utils;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐图片RecyclerView的Adapter
 */
public class VodRecomImgAdapter extends RecyclerView.Adapter<VodRecomImgAdapter.MVHolder> {
    private static final String TAG = VodRecomImgAdapter.class.getSimpleName();
    /**
     * Null after release(); getItemCount then reports 0.
     */
    private List<TitleData> chals = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Kept free of duplicates by addAdapterItemListener. After release() it is null, so adding,
     * removing and dispatching all do nothing.
     */
    private List<OnAdapterItemListener> onAdapterItemListeners = new ArrayList<>();
    /**
     * Can be negative. getSelIndex clamps it to 0, and loadDatas skips the focus step when it is
     * negative.
     */
    private int selIndex;
    /**
     * A single instance of each listener serves every holder, because the position is worked out
     * from the event's view rather than stored per holder.
     */
    private MOnClickListener mOnClickListener = new MOnClickListener(this);
    private MOnFocusChangeListener mOnFocusChangeListener = new MOnFocusChangeListener(this);
    private MOnKeyListener mOnKeyListener = new MOnKeyListener(this);
    private MOnLongClickListener mOnLongClickListener = new MOnLongClickListener(this);

    /**
     * The RecyclerView is used to look up holders, scroll, post the retry and resolve positions;
     * getViewHolder and setSelection return early when it is null.
     */
    public VodRecomImgAdapter(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView nameV;
        private ImageView imgV;

        public MVHolder(View itemView) {
            super(itemView);
            nameV = itemView.findViewById(R.id.vod_recom_img_item_textv);
            imgV = itemView.findViewById(R.id.vod_recom_img_img_textv);
        }

        /**
         * Called on every bind, so a recycled view is always wired to this adapter's current
         * listener objects.
         */
        public void initAdapterListener(VodRecomImgAdapter adapter) {
            itemView.setOnClickListener(adapter.mOnClickListener);
            itemView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
            itemView.setOnKeyListener(adapter.mOnKeyListener);
            itemView.setOnLongClickListener(adapter.mOnLongClickListener);
        }

        /**
         * A null item returns at once, so a recycled view keeps whatever text and image it showed
         * before.
         */
        public void setData(TitleData titleData) {
            if (titleData == null) {
                return;
            }

            nameV.setText(titleData.getSrcText());
            String imgUrl = "http://www.baidu.com/unknown.jpg";
            if (!TextUtils.isEmpty(titleData.getImg())) {
                // The image path is relative and is joined to the current data host. An empty path
                // falls back to the fixed address above, and the drawable covers both loading and
                // failure.
                imgUrl = String.format("%s%s", HostUtil.Ins().getCurDataHost(), titleData.getImg());
            }
            Glide.with(imgV.getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.linkvod)
                    .error(R.drawable.linkvod)
                    .into(imgV);
        }

        public void handleFocus(boolean focus) {
            Utils.changeViewFocus(itemView, focus, focus);
        }
    }

    /**
     * 获取指定ViewHolder，如果View不可见，则没有ViewHolder
     */
    public MVHolder getViewHolder(int position) {
        if (recyclerView == null) {
            return null;
        }

        return (MVHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * 让某个ViewHolder获得Focus
     */
    private void focusHolderAt(int position) {
        MVHolder mvHolder = getViewHolder(position);
        if (mvHolder != null) {
            mvHolder.handleFocus(true);
        }
    }

    /**
     * Static entry point for DispatchRunnable kind 0. It focuses only a holder that exists at that
     * moment, and it neither scrolls nor posts again, so setSelection's retry happens at most
     * once.
     */
    public static void selectItem(VodRecomImgAdapter adapter, int position) {
        adapter.focusHolderAt(position);
    }

    /**
     * After release() the listener list is null, so the count is 0 and the RecyclerView is never
     * read. The position may be RecyclerView.NO_POSITION if the view is no longer attached as a
     * child.
     */
    private void sendEvent(RecyclerViewAdapterItemEvent evt, View v, KeyEvent ev, int keyCode) {
        int listenerCount = onAdapterItemListeners == null ? 0 : onAdapterItemListeners.size();
        for (int i = 0; i < listenerCount; i++) {
            OnAdapterItemListener adapterItemListener = onAdapterItemListeners.get(i);
            int curPosition = recyclerView.getChildAdapterPosition( v );
            switch (evt) {
                case SELECTED:
                    adapterItemListener.onItemSelected(v, curPosition);
                    break;
                case CLICK:
                    adapterItemListener.onItemClick(v, curPosition);
                    break;
                case LONG_CLICK:
                    adapterItemListener.onItemLongClick(v, curPosition);
                    break;
                case KEYCODE:
                    adapterItemListener.onItemKeyCode(v, keyCode, ev, curPosition);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加事件监听器
     */
    public void addAdapterItemListener(OnAdapterItemListener adapterItemListener) {
        if (adapterItemListener != null) {
            if (onAdapterItemListeners == null) {
                return;
            }

            if (onAdapterItemListeners.contains(adapterItemListener)) {
                return;
            }

            onAdapterItemListeners.add(adapterItemListener);
        }
    }

    /**
     * 移除事件监听器
     */
    public void delAdapterItemListener(OnAdapterItemListener adapterItemListener) {
        if (adapterItemListener != null) {
            if (onAdapterItemListeners == null) {
                return;
            }

            onAdapterItemListeners.remove(adapterItemListener);
        }
    }

    @Override
    public VodRecomImgAdapter.MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layId = R.layout.vod_recom_img_vertical_item;
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View root = inflater.inflate(layId, parent, false);
        return new VodRecomImgAdapter.MVHolder(root);
    }

    @Override
    public void onBindViewHolder(VodRecomImgAdapter.MVHolder holder, int position) {
        // The position must be within chals; the listeners are set after the data on every bind.
        holder.setData(chals.get(position));
        holder.initAdapterListener(this);
    }

    @Override
    public int getItemCount() {
        int count = chals == null ? 0 : chals.size();
        return count;
    }

    /**
     * Out-of-range positions, including negative ones, return null instead of throwing.
     */
    public TitleData getItemObject(int position) {
        if (position >= 0 && getItemCount() > position) {
            return chals.get(position);
        }
        return null;
    }

    /**
     * 加载数据，并设置选择的默认位置
     */
    public int loadDatas(List<TitleData> datas, int selIndex) {
        int pCount = getItemCount();
        chals.clear();
        notifyItemRangeRemoved(0, pCount);
        if (datas != null) {
            chals.addAll(datas);
        }
        pCount = getItemCount();
        this.selIndex = selIndex;
        notifyDataSetChanged();

        if (this.selIndex >= 0) {
            setSelection(this.selIndex);
        }
        return selIndex;
    }

    /**
     * 让指定索引的ViewHolder获取焦点
     */
    public void setSelection(int index) {
        // If no holder exists for the index, the list scrolls to it and the focus attempt is
        // repeated once from a posted DispatchRunnable of kind 0.
        MVHolder mvHolder = getViewHolder(index);
        if (mvHolder == null) {
            if (recyclerView == null) {
                return;
            }

            // The holder can exist only after the layout that follows the scroll, so the retry is
            // posted to run after the work already queued.
            recyclerView.scrollToPosition(index);
            recyclerView.post(new DispatchRunnable(this, index, 0));
        } else {
            mvHolder.handleFocus(true);
        }
    }

    public int getSelIndex() {
        // A stored -1, for example, is reported as 0.
        return Math.max(selIndex, 0);
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    /**
     * Afterwards chals and the listener list are null, so getItemCount reports 0 and listener
     * registration does nothing.
     */
    public void release() {
        this.recyclerView = null;
        if (this.chals != null) {
            this.chals.clear();
            this.chals = null;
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

    /**
     * Holds the adapter until release(). Click events carry no KeyEvent and a key code of -1.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private VodRecomImgAdapter hostCls;

        public MOnClickListener(VodRecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            MLog.d(TAG, "onClick");
            if (hostCls == null) {
                return;
            }

            hostCls.sendEvent(RecyclerViewAdapterItemEvent.CLICK, v, null, -1);
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private VodRecomImgAdapter hostCls;

        public MOnFocusChangeListener(VodRecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hostCls == null) {
                return;
            }
            // This assumes the item root is a ViewGroup with at least two children. The selected
            // state of child 1 follows focus, but only a focus gain sends SELECTED.
            ViewGroup vGroup = (ViewGroup) v;
            vGroup.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.SELECTED, v, null, -1);
            }
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private VodRecomImgAdapter hostCls;

        public MOnKeyListener(VodRecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (hostCls == null) {
                return false;
            }

            // Only ACTION_DOWN is forwarded, so one key press produces one event. Returning false
            // lets the key continue to default handling such as focus movement.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.KEYCODE, v, event, keyCode);
            }
            return false;
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MOnLongClickListener implements View.OnLongClickListener {
        private VodRecomImgAdapter hostCls;

        public MOnLongClickListener(VodRecomImgAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onLongClick(View v) {
            MLog.d(TAG, "onLongClick " + v);
            if (hostCls != null) {
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.LONG_CLICK, v, null, -1);
            }
            // Returning true consumes the long press even when released, so no click follows it.
            return true;
        }

        public void release() {
            hostCls = null;
        }
    }
}
