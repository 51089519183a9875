/*
 * Backs a channel list whose rows show a channel name and mark one row as highlighted with a
 * visible icon and a background drawable. The caller fills count and chals directly, and getView
 * draws each row from them, reusing row views through a ChalHolder stored in the view tag. Three
 * fields decide which row carries the highlight: selectedPos, selectedHolder and firstSelect.
 * selectChal records a chosen index in both position and focusIndex, which EpgAdapter2 compares,
 * and caches that item.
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
import com.vallarex.playback.Chal;

public final class ChalAdapter2 extends BaseAdapter {

    public static final String TAG = ChalAdapter2.class.getSimpleName();
    /**
     * Reported by getCount and used as the bound in getItem; it is set from outside and is never
     * derived from the contents of chals.
     */
    public int count;
    public SparseArray<Chal> chals;
    /**
     * Set only by selectChal, always to the same value as focusIndex.
     */
    public int position;
    public int focusIndex;
    /**
     * Starts at 0, so the first row is drawn highlighted until highlight moves it.
     */
    public int selectedPos = 0;
    /**
     * Holder whose row currently shows the highlight, kept so that highlight can clear it when
     * another row takes over.
     */
    public ChalHolder selectedHolder = null;
    /**
     * Cleared the first time getView draws the row at selectedPos, so getView calls highlight at
     * most once.
     */
    public boolean firstSelect = true;// 第一次选中标记
    public Chal chal;
    public Chal selectedChal;// 选中的频道

    public ChalAdapter2() {
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when chals is unset or position is at or past count; SparseArray.get also
        // yields null for a key it does not hold.
        if (chals != null && position < count) {
            return chals.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectChal(int index) {
        this.position = index;
        this.focusIndex = index;
        // Can be null when index is out of range, so chal and selectedChal may both be null
        // afterwards.
        chal = (Chal) getItem(index);
        selectedChal = chal;
    }

    /**
     * Marks the row in convertView and remembers it. Only a different position clears the previous
     * holder first. Example: selectedPos 2 and highlight(view, 5) clear row 2, light row 5 and set
     * selectedPos to 5.
     */
    public void highlight(View convertView, int position) {
        // Expects a view produced by getView, whose tag is a ChalHolder.
        ChalHolder holder = (ChalHolder) convertView.getTag();
        if (selectedPos == position) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.look_back_03);
        } else {
            if (selectedHolder != null) {
                selectedHolder.icon.setVisibility(View.INVISIBLE);
                selectedHolder.root.setBackgroundResource(0);
            }
            holder.icon.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.look_back_03);
        }
        selectedHolder = holder;
        selectedPos = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChalHolder holder;
        if (convertView == null) {
            holder = new ChalHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.look_back_layout, parent, false);
            holder.icon = convertView.findViewById(R.id.look_back_img);
            holder.title = convertView.findViewById(R.id.look_back_text);
            holder.root = convertView;
            // Tagging the holder lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChalHolder) convertView.getTag();
        }
        // Expects chals to hold an entry for every position below count.
        Chal chal = chals.get(position);
        holder.title.setText(chal.getName());
        if (this.selectedPos == position) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.look_back_03);
            // On the first draw of the selected row, highlight stores this holder as
            // selectedHolder so a later move can clear it.
            if (firstSelect) {
                firstSelect = false;
                highlight(convertView, position);
            }
        } else {
            // Recycled views may still carry the highlight of the row they showed before, so every
            // other row is reset here.
            holder.icon.setVisibility(View.INVISIBLE);
            holder.root.setBackgroundResource(0);
        }

        return convertView;
    }

    public static final class ChalHolder {
        public ImageView icon;
        public TextView title;
        public View root;
    }
}
