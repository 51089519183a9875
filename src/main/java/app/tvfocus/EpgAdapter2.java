/*
 * Backs a programme-guide list whose rows show start time, end time and title of each EpgObj. The
 * caller sets count, epgs, playingEpg and chalAdapter. getView builds each row's text in one
 * shared StringBuilder. It marks the entry equal to playingEpg with a playing icon and an extra
 * string only while chalAdapter's focusIndex equals its position. Every other row gets the other
 * icon and the plain text.
 */
package app.tvfocus;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.vallarex.playback.EpgObj;
import com.utils.AppMain;

public final class EpgAdapter2 extends BaseAdapter {

    public static final String TAG = EpgAdapter2.class.getSimpleName();
    public int count;
    public SparseArray<EpgObj> epgs;
    /**
     * Created once from the application context in the constructor and reused for every row.
     */
    public LayoutInflater inflater;
    /**
     * Read only in getView, to decide whether the playing marker may be shown.
     */
    public ChalAdapter2 chalAdapter;
    public EpgObj playingEpg;// 正在播放的节目
    public int curIndex;
    /**
     * One builder shared by all rows; getView clears it with setLength(0) before each use.
     */
    public StringBuilder textBuilder = new StringBuilder();

    public EpgAdapter2() {
        inflater = LayoutInflater.from(AppMain.ctx());
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when epgs is unset or position is at or past count.
        if (epgs != null && position < count) {
            return epgs.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays true unless the row turns out to be the playing entry.
        boolean isupdate = true;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.look_back_data_layout, parent, false);
            EpgHolder holder = new EpgHolder();
            holder.title = convertView.findViewById(R.id.look_back_data_time);
            holder.image = convertView.findViewById(R.id.epgImg);
            convertView.setTag(holder);
        }
        EpgHolder holder = (EpgHolder) convertView.getTag();
        // Expects epgs to hold an entry for every position below count.
        EpgObj epg = epgs.get(position);
        textBuilder.setLength(0);
        // Row text has the form "start-end title".
        textBuilder.append(epg.getShowPlayTime()).append("-").append(epg.getShowEndTime()).append(" ").append(epg.getTitle());
        // the programme that is playing on the current channel gets its own icon and suffix
        if (chalAdapter != null && chalAdapter.focusIndex == chalAdapter.position && playingEpg != null && playingEpg.equals(epg)) {
            // Needs both equal indices in chalAdapter and an entry that equals playingEpg.
            isupdate = false;
            holder.image.setImageResource(R.drawable.onplay);
            holder.title.setText(textBuilder.toString() + AppMain.res().getString(R.string.full));
        }
        if (isupdate) {
            holder.title.setText(textBuilder);
            // Recycled rows are reset here, so a row that showed the playing icon loses it when it
            // shows another entry.
            holder.image.setImageResource(R.drawable.huikan);
        }
        return convertView;
    }

    public static final class EpgHolder {
        public TextView title;
        public ImageView image;
    }
}
