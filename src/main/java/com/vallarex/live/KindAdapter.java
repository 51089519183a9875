/*
 * Lists Kind names in R.layout.kind_item rows; setDatas swaps in a new list and refreshes the
 * view, and a null list shows as empty. Rows reuse a ViewHolder from the view tag, and binding is
 * skipped while the parent MListView has skipBinding set.
 */
package com.vallarex.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.views.MListView;

import java.util.List;

public class KindAdapter extends BaseAdapter {

    private List<Kind> kinds;

    public void setDatas(List<Kind> kinds) {
        // The list is kept by reference, not copied, so later changes to it show up on the next
        // refresh.
        this.kinds = kinds;
        this.notifyDataSetChanged();
    }

    public KindAdapter() {
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.kinds==null ? 0 : this.kinds.size();
    }

    @Override
    public Object getItem(int i) {
        return getCount() >= 0 ? this.kinds.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 通过ViewHolder优化ListView,避免多次调用findViewById()
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.kind_item, null);
            holder.firstTextV = convertView.findViewById(R.id.kind_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The parent must be an MListView; while skipBinding is set, a recycled row keeps its
        // previous text.
        if(((MListView)parent).skipBinding) {
            return convertView;
        }
        Kind item = this.kinds.get(position);
        holder.firstTextV.setText(item.getName());

        return convertView;
    }
}
