/*
 * Backs a grid of Settings entries, each shown as an icon background and a name. The caller sets
 * settings and count. Every row view stores a SettingsHolder in its tag whose position is
 * rewritten on each bind. The key and click listeners are attached once at inflation and read that
 * position when an event arrives, so they follow the row through recycling. Key-downs are
 * forwarded to itemKeyListener and then consumed at the edges of a three-column grid; clicks go to
 * itemClickListener.
 */
package app.tvfocus;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.vallarex.Settings;

import java.util.List;

import app.focus.OnItemClickListener;
import listeners.ItemKeyListener;

public final class SettingsAdapter extends BaseAdapter {

    /**
     * Filled by the caller together with count, which getCount reports.
     */
    public List<Settings> settings;
    public int count;
    /**
     * Static, so each new adapter replaces the handler stored by the previous one.
     */
    public static SettingsHandler handler;
    public OnItemClickListener itemClickListener;
    public ItemKeyListener itemKeyListener;
    public GridView gridView;

    public SettingsAdapter(GridView gridView) {
        handler = new SettingsHandler(this);
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when settings is unset or position is at or past count.
        if (settings != null && position < count) {
            return settings.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SettingsHolder holder;
        if (convertView == null) {
            holder = new SettingsHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.settings_layout, null);
            holder.icon =  convertView.findViewById(R.id.settings_img);
            holder.label =  convertView.findViewById(R.id.settings_text);
            convertView.setTag(holder);
            // Created only when a view is inflated; the position it reports comes from the tag at
            // event time, not from this getView call.
            convertView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = ((SettingsHolder) v.getTag()).position;
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return false;
                    }
                    // Forwarded before the edge checks, so the listener also sees keys that are
                    // then consumed.
                    if (itemKeyListener != null) {
                        itemKeyListener.onItemKey(v, position, event, keyCode);
                    }
                    // keep the focus inside the three-column grid
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (position % 3) == 0) {
                        // Example: positions 0, 3 and 6 start a row, so LEFT there is consumed.
                        return true;
                    }
                    // Positions 0 to 2 form the first row, so UP there is consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position < 3) {
                        return true;
                    }
                    // Down is consumed only at position 3; at any other position it returns false
                    // and the grid handles it.
                    return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == 3;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the tag, so a recycled view reports the entry it shows now.
                    int position = ((SettingsHolder) v.getTag()).position;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder = (SettingsHolder) convertView.getTag();
        }
        // Rewritten on every bind, so the listeners attached at inflation see the current entry.
        holder.position = position;
        // getImgUrl is used as a drawable resource id for the icon background.
        holder.icon.setBackgroundResource(settings.get(position).getImgUrl());
        holder.label.setText(settings.get(position).getName());
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemKeyListener(ItemKeyListener listener) {
        this.itemKeyListener = listener;
    }

    public  static final class SettingsHolder {
        public ImageView icon;
        public TextView label;
        public int position;
    }

    /**
     * Holds the adapter passed to its constructor; handleMessage has no body, so messages sent to
     * it have no effect.
     */
    public final static class SettingsHandler extends Handler {

        public SettingsAdapter adapter;

        public SettingsHandler(SettingsAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
