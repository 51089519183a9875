/*
 * Shows a horizontal or vertical RecyclerView of dates, each item giving a date text and a weekday
 * name, and tracks one highlighted item. The caller sets count and dates; the RecyclerView is
 * captured on attach, and the listeners and marking methods return early until then. Each bound
 * item gets the same focus, click and key listeners. Gaining focus or a click goes through
 * selectDate, which moves the highlight background and reports the position to itemListener. A
 * key-down only reports the position and key code. markCurDate and selkCurDate mark or select a
 * given position, scrolling to it and posting a runnable when the item is not laid out yet.
 */
package app.tvfocus;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.vallarex.DispatchRunnable;
import com.vallarex.live.SelectionRunnable;
import com.vallarex.playback.ChalDate;
import com.linklib.utils.MLog;
import com.utils.AppMain;

import app.ui.listener.ItemEventListener;
import focus.ListFocusUtil;

public final class DateAdapter extends RecyclerView.Adapter {

    /**
     * Returned by getItemCount; while it is 0, onBindViewHolder binds nothing.
     */
    public int count;
    public SparseArray<ChalDate> dates;
    public RecyclerView recyclerView;
    /**
     * Last adapter position reported by selectDate or the key listener.
     */
    public int selectedPos;
    /**
     * Lower bound for positions accepted by markCurDate and selkCurDate; negative positions are
     * ignored.
     */
    public static final int INIT_VALUE = 0;
    /**
     * Holder that carries the highlight background; onBindViewHolder compares against it so the
     * background survives rebinding.
     */
    public DateHolder curHolder;
    public ItemEventListener itemListener;
    // 监听
    public DateFocusListener focusListener = new DateFocusListener(this);
    /**
     * The three listeners are single instances shared by all items; each finds its item's position
     * from the view it is given.
     */
    public DateClickListener clickListener = new DateClickListener(this);
    public DateKeyListener keyListener = new DateKeyListener(this);

    // moves the highlight to the date shown by v and reports its position
    public static void selectDate(DateAdapter thiz, DateAdapter adt, View v) {
        // Only adt is read; the position comes from the item view that gained focus or was
        // clicked.
        adt.selectedPos = adt.recyclerView.getChildAdapterPosition(v);
        DateHolder holder = (DateHolder) adt.recyclerView.findViewHolderForAdapterPosition(adt.selectedPos);
        // The old highlight is cleared before the new one is set, so when both are the same holder
        // it still ends up highlighted.
        if (adt.curHolder != null) {
            adt.curHolder.itemView.setBackgroundResource(0);
        }
        holder.itemView.setBackgroundResource(R.drawable.look_back_06);
        adt.curHolder = holder;
        // Called after the background has moved, with the position just stored.
        if (adt.itemListener != null) {
            adt.itemListener.onItemSelected(adt.selectedPos);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView1) {
        super.onAttachedToRecyclerView(recyclerView1);
        // Needed by selectDate, markCurDate, selkCurDate and the listeners, which all check it for
        // null first.
        this.recyclerView = recyclerView1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (count > 0) {
            ChalDate date = dates.get(position);
            DateHolder dateHolder = (DateHolder) holder;
            TextView text = dateHolder.itemView.findViewById(R.id.look_back_date_cycle);
            ((TextView) dateHolder.itemView.findViewById(R.id.look_back_date_time)).setText(date.getDate());
            // Reassigns the shared listener instances on every bind.
            dateHolder.itemView.setOnClickListener(clickListener);
            dateHolder.itemView.setOnKeyListener(keyListener);
            dateHolder.itemView.setOnFocusChangeListener(focusListener);
            // A recycled holder keeps its old background, so it is reset here unless it is
            // curHolder.
            dateHolder.itemView.setBackgroundResource(dateHolder == curHolder ? R.drawable.look_back_06 : 0);
            // Week ids 0 to 6 map to the weekday names Sunday to Saturday; any other value leaves
            // the text as it was, which on a recycled item is the weekday it showed before.
            switch (date.getWeekId()) {
                case 0:
                    text.setText("星期日");
                    break;
                case 1:
                    text.setText("星期一");
                    break;
                case 2:
                    text.setText("星期二");
                    break;
                case 3:
                    text.setText("星期三");
                    break;
                case 4:
                    text.setText("星期四");
                    break;
                case 5:
                    text.setText("星期五");
                    break;
                case 6:
                    text.setText("星期六");
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(AppMain.ctx());
        // Not attached to parent here; the RecyclerView adds the view itself.
        View v = inflater.inflate(R.layout.look_back_date_layout, parent, false);
        return new DateHolder(v);
    }

    public void markCurDate(int pos) {
        if (recyclerView != null && pos >= INIT_VALUE) {
            // Null when the item at pos is not currently laid out.
            curHolder = (DateHolder) recyclerView.findViewHolderForAdapterPosition(pos);
            if (curHolder == null) {
                recyclerView.scrollToPosition(pos);
                // Posts a DispatchRunnable carrying the position and 5, which runs on a later pass
                // of the main thread's queue after the scroll request.
                recyclerView.post(new DispatchRunnable(this, pos, 5));
            } else {
                // Marks the item activated and highlighted; resumeCurDate undoes both.
                curHolder.itemView.setActivated(true);
                curHolder.itemView.setBackgroundResource(R.drawable.look_back_06);
            }
        }
    }

    public void resumeCurDate() {
        if (curHolder != null) {
            // curHolder stays set, so onBindViewHolder still gives it the highlight background
            // when it is bound again.
            curHolder.itemView.setActivated(false);
            curHolder.itemView.setBackgroundResource(0);
        }
    }

    /**
     * Same lookup as markCurDate, but a laid-out item is set selected and handed to
     * ListFocusUtil.requestFocus instead of being highlighted.
     */
    public void selkCurDate(int pos) {
        if (recyclerView != null && pos >= INIT_VALUE) {
            curHolder = (DateHolder) recyclerView.findViewHolderForAdapterPosition(pos);
            if (curHolder == null) {
                recyclerView.scrollToPosition(pos);
                // Posts a SelectionRunnable carrying the position and 2 when the item is not laid
                // out.
                recyclerView.post(new SelectionRunnable(this, pos, 2));
            } else if (curHolder != null) {
                curHolder.itemView.setSelected(true);
                ListFocusUtil.requestFocus(curHolder.itemView, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void setOnAdapterItemListener(ItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    public static final class DateFocusListener implements View.OnFocusChangeListener {
        public DateAdapter adt;

        public DateFocusListener(DateAdapter adt) {
            this.adt = adt;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus selects a date; losing it leaves the highlight where it is.
            if (adt == null || adt.recyclerView == null || !hasFocus) {
                return;
            }
            selectDate(adt, adt, v);
        }
    }


    public static final class DateClickListener implements View.OnClickListener {
        public DateAdapter adt;

        public DateClickListener(DateAdapter adt) {
            this.adt = adt;
        }

        @Override
        public void onClick(View v) {
            if (adt != null && adt.recyclerView != null) {
                // A click selects the date in the same way as gaining focus.
                selectDate(adt, adt, v);
            }
        }
    }


    public static final class DateKeyListener implements View.OnKeyListener {
        public DateAdapter adt;

        public DateKeyListener(DateAdapter adt) {
            this.adt = adt;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (adt == null || adt.recyclerView == null) {
                return false;
            }
            // Key-up events are skipped, so each press is reported once on its key-down.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            MLog.d("t", "onKey" + keyCode);

            // Records the position of the focused item but does not move the highlight.
            adt.selectedPos = adt.recyclerView.getChildAdapterPosition(v);
            if (adt.itemListener != null) {
                adt.itemListener.onItemKey(adt.selectedPos, keyCode);
            }
            // Always returns false, so the key still goes to the default handling, such as focus
            // moving.
            return false;
        }
    }

    /**
     * Has no fields; onBindViewHolder looks up the text views on each bind.
     */
    public static final class DateHolder extends RecyclerView.ViewHolder {

        public DateHolder(View v) {
            super(v);
        }
    }
}
