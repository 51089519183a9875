/*
 * Binds dates, keyed by adapter position, into RecyclerView rows and keeps two row states apart: a
 * marked row (activated, with a background, remembered in markedHolder) and a selected, focused
 * row. markCurDate and selkCurDate both go through withHolder. withHolder acts at once on a
 * laid-out row, or scrolls to it and tries once more after a post. The RecyclerView is held only
 * between attach and detach. Each row's focus, click and key events reach the item listener as the
 * row's adapter position, looked up when the event happens.
 */
package com.vallarex.playback;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;

import app.ui.listener.ItemEventListener;
import focus.ListFocusUtil;

/**
 * The seven catch-up days of PlaybackAct, today first. The selected day is the one whose guide
 * shows; the current day is the one of the programme playing (-1 for none). A day's focus, click
 * and keys go to the item listener.
 */
public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder>
        implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Keys are taken as positions 0..size-1, since getItemCount uses the size and onBindViewHolder
     * reads the key equal to the position.
     */
    private SparseArray<ChalDate> dates;
    private RecyclerView recyclerView;
    private ItemEventListener itemListener;
    /**
     * Only stored and returned here; no drawing in this class reads it.
     */
    private int weekSelIndex;
    /**
     * -1 matches no position, so onBindViewHolder gives no row the mark background.
     */
    private int weekCurIndex = -1;
    /**
     * Only the last holder apply marked; resumeCurDate clears this one row only.
     */
    private ViewHolder markedHolder;

    public void setDatas(SparseArray<ChalDate> dates) {
        this.dates = dates;
        // Rebinds every row, which reapplies the weekCurIndex background.
        notifyDataSetChanged();
    }

    public ChalDate getSelDate(int index) {
        // SparseArray.get also gives null for a key with no entry, so a missing day reads as null,
        // not as an exception.
        return dates == null || index < 0 ? null : dates.get(index);
    }

    public int getWeekSelIndex() {
        return weekSelIndex;
    }

    public void setWeekSelIndex(int index) {
        weekSelIndex = index;
    }

    public int getWeekCurIndex() {
        return weekCurIndex;
    }

    public void setWeekCurIndex(int index) {
        weekCurIndex = index;
    }

    public void setOnAdapterItemListener(ItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Marks the day at pos.
     */
    public void markCurDate(int pos) {
        // apply replaces markedHolder without clearing the row marked before it.
        withHolder(pos, false);
    }

    /**
     * Takes the mark off the day marked last.
     */
    public void resumeCurDate() {
        if (markedHolder != null) {
            markedHolder.itemView.setActivated(false);
            // Resource 0 removes the background.
            markedHolder.itemView.setBackgroundResource(0);
            markedHolder = null;
        }
    }

    /**
     * Selects and focuses the day at pos.
     */
    public void selkCurDate(int pos) {
        withHolder(pos, true);
    }

    /**
     * Marks, or selects and focuses, the row of pos; a row not laid out yet is scrolled to first.
     */
    private void withHolder(final int pos, final boolean select) {
        if (recyclerView == null || pos < 0) {
            return;
        }
        // Returns null for a row that is not laid out, such as one off screen or one waiting on a
        // layout pass.
        ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            apply(holder, select);
            return;
        }
        // scrollToPosition only requests a layout. The posted check runs after it, and if the row
        // is still missing nothing more is tried.
        recyclerView.scrollToPosition(pos);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The adapter may have been detached before the post ran, so recyclerView is
                // checked again.
                ViewHolder laidOut = recyclerView == null ? null : (ViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
                if (laidOut != null) {
                    apply(laidOut, select);
                }
            }
        });
    }

    private void apply(ViewHolder holder, boolean select) {
        if (select) {
            // Clears only the children now attached, so that one visible row shows selected.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                recyclerView.getChildAt(i).setSelected(false);
            }
            holder.itemView.setSelected(true);
            // Moving focus here fires onFocusChange, which reports this position to
            // onItemSelected.
            ListFocusUtil.requestFocus(holder.itemView, true);
        } else {
            markedHolder = holder;
            holder.itemView.setActivated(true);
            // The same drawable onBindViewHolder gives the weekCurIndex row.
            holder.itemView.setBackgroundResource(R.drawable.look_back_06);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // withHolder and the event callbacks need this reference.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Nulling it makes withHolder, the posted check and the callbacks do nothing after detach.
        this.recyclerView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.look_back_date_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChalDate date = dates.get(position);
        // getWeekId must be 0..6 to index WEEK_NAMES; any other value throws.
        holder.week.setText(WEEK_NAMES[date.getWeekId()]);
        holder.date.setText(date.getDate());
        // Set on every bind, so a recycled row does not keep another position's mark.
        holder.itemView.setBackgroundResource(position == weekCurIndex ? R.drawable.look_back_06 : 0);
        // One adapter instance listens to every row.
        holder.itemView.setOnFocusChangeListener(this);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnKeyListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && itemListener != null && recyclerView != null) {
            // getChildAdapterPosition can give -1 (NO_POSITION) while a layout is pending.
            itemListener.onItemSelected(recyclerView.getChildAdapterPosition(v));
        }
    }

    @Override
    public void onClick(View v) {
        if (itemListener != null && recyclerView != null) {
            itemListener.onItemClick(v, recyclerView.getChildAdapterPosition(v));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && itemListener != null && recyclerView != null) {
            itemListener.onItemKey(recyclerView.getChildAdapterPosition(v), keyCode);
        }
        // Returning false leaves the key to default handling, such as focus moves and the click on
        // centre.
        return false;
    }

    @Override
    public int getItemCount() {
        // 0 until setDatas gives a non-null array.
        return dates == null ? 0 : dates.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView week;
        public final TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            week = itemView.findViewById(R.id.look_back_date_cycle);
            date = itemView.findViewById(R.id.look_back_date_time);
        }
    }
}
