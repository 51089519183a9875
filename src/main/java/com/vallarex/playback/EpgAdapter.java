package com.vallarex.playback;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.utils.AppMain;

/**
 * The programmes of one channel and day in PlaybackAct, as "start-end title" rows. The current
 * programme is the one playing; the selected index is the row the list has selected.
 */
public class EpgAdapter extends BaseAdapter {
    private SparseArray<EpgObj> epgs;
    private ChalAdapter chalAdapter;
    private EpgObj curEpg;
    private int curEpgIndex = -1;
    private int selEpgIndex;

    /**
     * The channel list whose current channel the playing mark belongs to.
     */
    public void attachChalAdapter(ChalAdapter chalAdapter) {
        this.chalAdapter = chalAdapter;
    }

    public void setDatas(SparseArray<EpgObj> epgs) {
        this.epgs = epgs;
        notifyDataSetChanged();
    }

    public EpgObj getCurEpg() {
        return curEpg;
    }

    public void setCurEpg(EpgObj curEpg) {
        this.curEpg = curEpg;
    }

    public void setCurEpgIndex(int index) {
        curEpgIndex = index;
    }

    public int getSelEpgIndex() {
        return selEpgIndex;
    }

    public void setSelEpgIndex(int index) {
        selEpgIndex = index;
    }

    /**
     * The programme after the current one, or null.
     */
    public EpgObj next() {
        return curEpgIndex < 0 ? null : (EpgObj) getItem(curEpgIndex + 1);
    }

    @Override
    public int getCount() {
        return epgs == null ? 0 : epgs.size();
    }

    @Override
    public Object getItem(int position) {
        return epgs == null || position < 0 ? null : epgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.look_back_data_layout, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.look_back_data_time);
            holder.iv = convertView.findViewById(R.id.epgImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EpgObj epg = epgs.get(position);
        String text = epg.getShowPlayTime() + "-" + epg.getShowEndTime() + " " + epg.getTitle();
        // The playing programme keeps its mark while its channel is the one selected.
        if (epg == curEpg && chalAdapter != null && chalAdapter.getCurChal() == chalAdapter.getSelChal()) {
            holder.title.setText(text + AppMain.res().getString(R.string.full));
            holder.iv.setImageResource(R.drawable.onplay);
        } else {
            holder.title.setText(text);
            holder.iv.setImageResource(R.drawable.huikan);
        }
        return convertView;
    }

    public static final class ViewHolder {
        public TextView title;
        public ImageView iv;
    }
}
