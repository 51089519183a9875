/*
 * Supplies the rows of the subtitle language list from two parallel string arrays, one of display
 * labels and one of values, with a default row added first and a close row added last. All bound
 * rows share one click listener. It records the clicked adapter position as the selection and
 * forwards it to every registered OnAdapterItemListener. setSelection needs a parent from
 * attachParent; it scrolls there and posts a DispatchRunnable for that position. focusSelected
 * focuses that row's holder if the row is laid out.
 */
package com.widget.subtitle.widget.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.vallarex.DispatchRunnable;
import com.linklib.listeners.OnAdapterItemListener;

import java.util.ArrayList;
import java.util.List;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.MVHolder> {
    private static final String TAG = "SubAdapter";
    private String[] datas;
    private String[] exDatas;
    private RecyclerView parent;
    private List<OnAdapterItemListener> listeners = new ArrayList<>();
    private MOnClickListener mOnClickListener;
    private int selection = 0;

    public static class MOnClickListener implements View.OnClickListener {

        private SubAdapter hostCls;

        public MOnClickListener(SubAdapter host) {
            this.hostCls = host;
        }

        @Override
        public void onClick(View v) {
            try {
                // Any exception, such as one from a host or listener list cleared by release, is
                // caught and ignored.
                hostCls.selection = hostCls.parent.getChildAdapterPosition(v);
                for (OnAdapterItemListener listener : hostCls.listeners) {
                    listener.onItemClick(v, hostCls.selection);
                }
            } catch (Exception ignore) {
            }
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MVHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.sub_item_v);
        }

        public void handleFocus(boolean isFocus) {
            if (isFocus) {
                itemView.requestFocus();
            }
        }

        public void initListener(SubAdapter adapter) {
            itemView.setOnClickListener(adapter.mOnClickListener);
        }

        public void loadData(String val) {
            textView.setText(val);
        }
    }

    public SubAdapter(Context context) {
        Resources resources = context.getResources();
        String[] titles = resources.getStringArray(R.array.sub_title_arr);
        String[] vals = resources.getStringArray(R.array.sub_val_arr);
        // Two slots more than the resource titles. For 3 titles, datas has length 5: index 0 is
        // the default label, indices 1 to 3 are the titles, and index 4 is the close label.
        datas = new String[titles.length + 2];
        exDatas = new String[datas.length];
        System.arraycopy (titles, 0, datas, 1, titles.length);
        System.arraycopy (vals, 0, exDatas, 1, vals.length);
        datas[0] = resources.getString(R.string.sub_default);
        datas[datas.length - 1] = resources.getString(R.string.sub_close);

        // The default and close rows carry an empty value, so getVal returns "" for positions 0
        // and length - 1.
        exDatas[0] = "";
        exDatas[exDatas.length - 1] = "";

        mOnClickListener = new MOnClickListener(this);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MVHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sub_item_layout, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        holder.loadData(datas[position]);
        // Reattached on every bind because recycled views are reused for other positions. Every
        // row gets the same listener instance.
        holder.initListener(this);
    }

    @Override
    public int getItemCount() {
        return null == datas ? 0 : datas.length;
    }

    public void attachParent(RecyclerView parent) {
        this.parent = parent;
    }

    public void unattachParent() {
        this.parent = null;
    }

    public void addListener(OnAdapterItemListener listener) {
        if (null != listener && null != listeners && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void delListener(OnAdapterItemListener listener) {
        if (null != listener && null != listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Empties and drops the listener list and detaches the shared click listener from its host, so
     * clicks on still-bound rows have no effect.
     */
    public void release() {
        if (null != listeners) {
            listeners.clear();
            listeners = null;
        }
        if (null != mOnClickListener) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        parent = null;
    }

    public void setSelection(int selection) {
        // Does nothing before attachParent, after release, or for an index outside 0 to
        // getItemCount() - 1.
        if (null == parent || !positionValid(selection))
            return;

        this.selection = selection;
        parent.scrollToPosition(selection);
        parent.post(new DispatchRunnable(this, selection, 6));
    }

    public static void focusSelectedHolder(SubAdapter host, int pos) {
        host.focusSelected(pos);
    }

    private void focusSelected(int pos) {
        // findViewHolderForAdapterPosition returns null for a position without a laid-out row, and
        // then no focus is requested.
        MVHolder holder = (MVHolder) parent.findViewHolderForAdapterPosition(pos);
        if (null != holder) {
            holder.handleFocus(true);
        }
    }

    public boolean positionValid(int pos) {
        return pos >= 0 && pos < getItemCount();
    }

    /**
     * Returns the display label, or null for an invalid position. getVal does the same for values.
     */
    public String getKey(int pos) {
        return positionValid(pos) ? datas[pos] : null;
    }

    public String getVal(int pos) {
        return positionValid(pos) ? exDatas[pos] : null;
    }

    public int getSelection() {
        return selection;
    }
}
