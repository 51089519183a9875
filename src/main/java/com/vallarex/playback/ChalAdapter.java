package com.vallarex.playback;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;

/**
 * The catch-up channel list of PlaybackAct. The current channel is the one whose guide shows and
 * plays; its row carries the play tag. The selected row is the one last chosen in the list.
 */
public class ChalAdapter extends BaseAdapter {
    private SparseArray<Chal> chals;
    private int curChalIndex = -1;
    private int selChalIndex;
    private View selView;

    public void setDatas(SparseArray<Chal> chals) {
        this.chals = chals;
        notifyDataSetChanged();
    }

    /**
     * Makes the channel at index current and selected.
     */
    public void setCurChalIndex(int index) {
        curChalIndex = index;
        selChalIndex = index;
        notifyDataSetChanged();
    }

    public Chal getCurChal() {
        return (Chal) getItem(curChalIndex);
    }

    public Chal getSelChal() {
        return (Chal) getItem(selChalIndex);
    }

    public int getSelChalIndex() {
        return selChalIndex;
    }

    /**
     * Marks the row view of position as the selected one, unmarking the row marked before.
     */
    public void setSelectedPosition(View view, int position) {
        if (selView != null) {
            selView.setActivated(false);
        }
        selView = view;
        view.setActivated(true);
        selChalIndex = position;
    }

    @Override
    public int getCount() {
        return chals == null ? 0 : chals.size();
    }

    @Override
    public Object getItem(int position) {
        return chals == null || position < 0 ? null : chals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.look_back_layout, parent, false);
            holder = new ViewHolder();
            holder.tag = convertView.findViewById(R.id.look_back_img);
            holder.name = convertView.findViewById(R.id.look_back_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(chals.get(position).getName());
        convertView.setActivated(position == selChalIndex);
        if (position == selChalIndex) {
            selView = convertView;
        }
        holder.tag.setVisibility(position == curChalIndex ? View.VISIBLE : View.INVISIBLE);
        convertView.setBackgroundResource(position == curChalIndex ? R.drawable.look_back_03 : 0);
        return convertView;
    }

    public static final class ViewHolder {
        public ImageView tag;
        public TextView name;
    }
}
