/*
 * Adapter for a column of KindBean categories in ckind_item views, with focusIndex marking the
 * chosen one. Binding sets the root view activated only at that position. marketFocusV and
 * resumeFocusV set or clear that state on a holder already laid out, and focusCurrent moves input
 * focus there. Per-item listeners forward key presses and focus changes, with the item's adapter
 * position, to the listeners set on the adapter.
 */
package app.tvfocus;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.linklib.utils.Utils;
import com.models.vod.datas.KindBean;

import app.adapter.AdapterBase;
import listeners.ItemKeyListener;
import listeners.OnItemFocusChangeListener;

public final class KindBeanAdapter extends AdapterBase {
    public ItemKeyListener onItemKeyListener;
    public OnItemFocusChangeListener onItemFocusListener;

    public RecyclerView recyclerView;
    /**
     * -1 means no category is chosen: no item is activated on bind, and focusCurrent falls back to
     * position 0.
     */
    public int focusIndex=-1;
    public KindBeanAdapter(RecyclerView recyclerView) {
        super(R.layout.ckind_item);
        this.recyclerView=recyclerView;


    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        KindBean kindBean=(KindBean)obj;

       // Both branches set the state, so a recycled view never keeps the activated look of the
       // item it showed before.
       if(getItemPosition(kindBean)==focusIndex){
           holder.getView(R.id.ckind_root_v).setActivated(true);

       }else holder.getView(R.id.ckind_root_v).setActivated(false);

        TextView tv=holder.getView(R.id.kind_name);

        tv.setText(kindBean.getName());

        holder.findView(R.id.ckind_root_v).setOnKeyListener(new KindBeanKeyListener(this,kindBean));
        holder.findView(R.id.ckind_root_v).setOnFocusChangeListener(new KindBeanFocusListener(this,kindBean));
    }
    public void setOnItemKeyListener(ItemKeyListener itemKeyListener) {
        this.onItemKeyListener = itemKeyListener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener itemFocusListener) {
        this.onItemFocusListener = itemFocusListener;
    }


    public  void focusCurrent(){
        int position = focusIndex;
        // Example: focusIndex 7 with 5 items falls back to 0; an empty list also gives 0, and the
        // lookups below then find no holder.
        if (position < 0 || position >= getItemCount()) {
            position = 0;
        }

        RecyclerView.ViewHolder holder=recyclerView.findViewHolderForAdapterPosition(position);
        if(holder!=null){
            //手动激活焦点
            Utils.changeViewFocus(holder.itemView,true,true);
        }else {
            // No holder means the row is not laid out; scrolling and then posting the lookup lets
            // the layout pass create it first, and if there is still no holder nothing gets focus.
            recyclerView.scrollToPosition(position);

            int finalPosition = position;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder=recyclerView.findViewHolderForAdapterPosition(finalPosition);
                    int pos=focusIndex;
                    if(holder!=null){
                        holder.itemView.requestFocus();
                    }
                }
            });
        }
    }
    public final void marketFocusV(){

        // With focusIndex -1 or a row that is not laid out, no holder is found and nothing
        // changes; convert then sets the state when the row binds.
        RecyclerView.ViewHolder holder=recyclerView.findViewHolderForAdapterPosition(focusIndex);
        if(holder !=null){
            holder.itemView.setActivated(true);
        }
    }
    public final void resumeFocusV(){

        RecyclerView.ViewHolder holder=recyclerView.findViewHolderForAdapterPosition(focusIndex);
        if(holder !=null){
            holder.itemView.setActivated(false);
        }
    }
}
