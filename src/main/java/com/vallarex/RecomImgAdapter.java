/*
 * Shows a list of title records as image tiles in a RecyclerView used as a five-column grid, and
 * forwards clicks, long clicks, focus gains and key presses to registered item listeners along
 * with the tile's adapter position. One instance of each listener class is shared by every tile;
 * each holds a back reference to the adapter that release() clears, after which those listeners do
 * nothing. loadDatas replaces the whole list and can post a selection, which setSelection applies
 * by focusing the tile, scrolling it into view first when it has no holder yet.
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

public class RecomImgAdapter extends RecyclerView.Adapter<RecomImgAdapter.MVHolder> {
    private static final String TAG = RecomImgAdapter.class.getSimpleName();
    /**
     * Backing list; release() sets it to null, after which getItemCount reports 0.
     */
    private List<TitleData> chals = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Index from the last loadDatas or setSelIndex call; it may be negative, which getSelIndex
     * reports as 0.
     */
    private int selIndex;
    private List<OnAdapterItemListener> onAdapterItemListeners = new ArrayList<>();

    /**
     * Each listener is built once per adapter and attached to every bound tile, so the tile's
     * position is looked up from the view when an event arrives rather than stored in the
     * listener.
     */
    private MOnClickListener       mOnClickListener = new MOnClickListener(this)             ;
    private MOnFocusChangeListener mOnFocusChangeListener = new MOnFocusChangeListener(this);
    private MOnKeyListener         mOnKeyListener = new MOnKeyListener(this)                 ;
    private MOnLongClickListener   mOnLongClickListener = new MOnLongClickListener(this)     ;

    public static class MOnLongClickListener implements View.OnLongClickListener
    {
        private RecomImgAdapter hostCls = null;
        public MOnLongClickListener(RecomImgAdapter _hostCls)
        {
            this.hostCls = _hostCls;
        }
        @Override
        public boolean onLongClick(View v) {
            MLog.d(TAG, "onLongClick " + v );

            if ( hostCls != null )
            {
                // Returning true marks the long click as consumed, so no regular click follows it.
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.LONG_CLICK, v, null, -1);
            }


            return true;
        }

        public void release()
        {
            hostCls = null;
        }
    }


    public static class MOnKeyListener implements View.OnKeyListener
    {
        private RecomImgAdapter hostCls = null;
        public MOnKeyListener(RecomImgAdapter _hostCls)
        {
            this.hostCls = _hostCls;
        }
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only key-down actions are forwarded to listeners, but the focus check below runs for
            // both down and up actions.
            if ( hostCls != null && event.getAction() == KeyEvent.ACTION_DOWN ){
                hostCls.sendEvent(RecyclerViewAdapterItemEvent.KEYCODE, v,event, keyCode);
            }

            if ( hostCls == null ) return false;

            // Grid of 5 columns: keep focus inside on DOWN in the last row and LEFT in the first column
            int position = hostCls.recyclerView.getChildAdapterPosition( v );
            // Example with 12 items: lastRow is (12 - 1) / 5 = 2, so at position 10 (row 2) DOWN
            // is consumed, while at position 7 (row 1) DOWN may move focus. Position 5 is in the
            // first column because 5 % 5 = 0, so LEFT is consumed there.
            int row = ( position / 5 );
            int lastRow = ( hostCls.getItemCount() - 1 ) / 5;

            boolean consume = false;

            if ( keyCode == KeyEvent.KEYCODE_DPAD_DOWN && row == lastRow )
            {
                consume = true;
            }
            if ( keyCode == KeyEvent.KEYCODE_DPAD_LEFT && ( position % 5 == 0 ))
            {
                consume = true;
            }


            // Returning true stops the default focus search, keeping focus on the current tile.
            return consume;
        }

        public void release()
        {
            hostCls = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener
    {
        private RecomImgAdapter hostCls = null;

        public MOnClickListener( RecomImgAdapter _hostCls)
        {
            this.hostCls = _hostCls;
        }
        @Override
        public void onClick(View v) {
            MLog.d(TAG, "onClick");

            if ( hostCls == null ) return;

            hostCls.sendEvent( RecyclerViewAdapterItemEvent.CLICK, v, null, -1 );
        }

        public void release()
        {
            hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener
    {
        private RecomImgAdapter hostCls = null;

        public MOnFocusChangeListener(RecomImgAdapter _hostCls)
        {
            this.hostCls = _hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if ( hostCls != null )
            {
                // Takes the tile's second child as its label, so the item layout must be a group
                // with the label at index 1.
                ViewGroup vg = (ViewGroup)v;
                View label = vg.getChildAt(1);
                // The label is selected while its tile has focus; losing focus clears it but sends
                // no event.
                label.setSelected( hasFocus );
                if ( hasFocus ){
                    hostCls.sendEvent(RecyclerViewAdapterItemEvent.SELECTED, v, null, -1);
                }
            }
        }

        public void release()
        {
            hostCls = null;
        }
    }

    private void sendEvent( RecyclerViewAdapterItemEvent type, View v, KeyEvent event, int keyCode )
    {
        // The listener list is null after release(), and then nothing is sent.
        int total = onAdapterItemListeners != null ? onAdapterItemListeners.size() : 0;
        for ( int i = 0; i < total; i++ )
        {
            OnAdapterItemListener listener = onAdapterItemListeners.get(i);
            // Looks up the view's adapter position afresh for each listener; listeners are called
            // in the order they were added.
            int position = recyclerView.getChildAdapterPosition( v );
            switch (type){
                case KEYCODE:
                listener.onItemKeyCode( v, keyCode, event, position);
                break;
                case CLICK:
                listener.onItemClick( v, position );
                break;
                case LONG_CLICK:
                listener.onItemLongClick( v, position );
                break;
                case SELECTED:
                listener.onItemSelected( v, position );
                break;
            }
        }
    }

    public void addAdapterItemListener( OnAdapterItemListener _listener ){
        // Null listeners, duplicates and calls after release() are ignored, so each listener hears
        // an event at most once.
        if ( _listener != null && onAdapterItemListeners != null && onAdapterItemListeners.indexOf(_listener) < 0 ) {
            this.onAdapterItemListeners.add(_listener);
        }
    }

    public void delAdapterItemListener( OnAdapterItemListener _listener ){
        if ( _listener != null && onAdapterItemListeners != null && onAdapterItemListeners.indexOf(_listener) >= 0 ){
            this.onAdapterItemListeners.remove(_listener);
        }
    }

    public MVHolder getViewHolder( int pos )
    {
        // Gives null after release() or when the position has no laid-out holder, for example when
        // it is scrolled off screen.
        return recyclerView == null ? null : (MVHolder) recyclerView.findViewHolderForAdapterPosition( pos );
    }

    public int loadDatas(List<TitleData> _chals, int sel ){
        // Removal is announced with the old count before the list is replaced, then insertion with
        // the new count, so every tile is rebuilt; a null list leaves the adapter empty.
        int itemCount = getItemCount();
        chals.clear();
        notifyItemRangeRemoved(0, itemCount );

        if (_chals != null ){
            chals.addAll(_chals);
        }
        itemCount = getItemCount();

        selIndex = sel;
        notifyItemRangeInserted(0, itemCount);

        // The selection is posted to the view's queue so it runs after this call returns, once the
        // inserted tiles can be laid out; sel is returned unchanged whether or not it was applied.
        if ( selIndex >= 0 )
        {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    setSelection( sel );
                }
            });
        }

        return sel;
    }

    public void release()
    {
        // Drops every reference the adapter holds and detaches the shared listeners from it, so
        // tiles that still carry those listeners stop forwarding events.
        recyclerView = null;
        if ( chals != null ) {
            chals.clear();
            chals = null;
        }

        if ( onAdapterItemListeners != null ) {
            onAdapterItemListeners.clear();
            onAdapterItemListeners = null;
        }

        if ( mOnKeyListener != null )
        {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }

        if ( mOnFocusChangeListener != null )
        {
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }

        if ( mOnClickListener != null )
        {
            mOnClickListener.release();
            mOnClickListener = null;
        }

        if ( mOnLongClickListener != null )
        {
            mOnLongClickListener.release();
            mOnLongClickListener = null;
        }
    }

    public void setSelection(final int selection) {
        MVHolder selHodler = getViewHolder(selection);
        // Without a holder the list scrolls to the position and one retry is posted; if the holder
        // still does not exist then, the request is dropped.
        if ( selHodler == null )
        {
            if ( recyclerView != null ) {
                recyclerView.scrollToPosition( selection );

                // The holder exists only after the scroll has been laid out
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        MVHolder selHodler = getViewHolder(selection);
                        if (selHodler != null) {
                            selHodler.handleFocus( true );
                        }
                    }
                });
            }
        }
        else{
            selHodler.handleFocus( true );
        }
    }

    public static class  MVHolder extends RecyclerView.ViewHolder{
        private TextView nameV;
        private ImageView imgV;
        public MVHolder(View itemView) {
            super(itemView);
            nameV =  (TextView)itemView.findViewById(R.id.recom_img_item_textv);
            imgV =  (ImageView)itemView.findViewById(R.id.recom_img_img_textv);
        }

        public void initAdapterListener( RecomImgAdapter hostCls )
        {
            itemView.setOnClickListener(hostCls.mOnClickListener);
            itemView.setOnFocusChangeListener(hostCls.mOnFocusChangeListener);
            itemView.setOnKeyListener(hostCls.mOnKeyListener);
            itemView.setOnLongClickListener(hostCls.mOnLongClickListener);
        }

        public void setData(TitleData data)
        {
            // A null record leaves whatever a recycled view showed before.
            if ( data != null ) {
                nameV.setText(data.getSrcText());

                // A missing image path falls back to a fixed placeholder address; otherwise the
                // path is appended to the current data host as is, so host "h/" and path "a.jpg"
                // give "h/a.jpg" and any separator must come from one of them.
                String url = TextUtils.isEmpty(data.getImg()) ? "http://www.baidu.com/unknown.jpg" : String.format("%s%s", HostUtil.Ins().getCurDataHost(),data.getImg() );
                // The same drawable shows while the image loads and if loading fails.
                Glide.with(imgV.getContext()).load(url).placeholder(R.drawable.linkvod)
                        .error(R.drawable.linkvod)
                        .into(imgV);
            }
        }

        public void handleFocus(boolean hasFocus )
        {
            View contentView = itemView;
            Utils.changeViewFocus(contentView, hasFocus, hasFocus);
        }
    }


    public RecomImgAdapter(Context context, RecyclerView recyclerView )
    {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        TitleData data = chals.get(position);
        holder.setData(data);
        // Listeners are set again on every bind, replacing the same shared instances.
        holder.initAdapterListener( this);
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MVHolder( inflater.inflate(R.layout.recom_img_vertical_item, parent, false) );
    }

    @Override
    public int getItemCount() {
        return chals == null ? 0 : chals.size();
    }

    public TitleData getItemObject( int pos )
    {
        // Positions out of range, negatives included, give null instead of throwing.
        if ( pos < 0 || getItemCount() <= pos ){
            return null;
        }
        return chals.get(pos);
    }

    public int getSelIndex() {
        // Clamps negatives, so a stored -1 is reported as 0.
        return Math.max( selIndex, 0 );
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }
}
