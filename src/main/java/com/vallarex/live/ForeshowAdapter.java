/*
 * Shows a programme guide of EpgObj entries in a RecyclerView of R.layout.fore_item rows, each
 * with a title, a play time and a play-tag image. setCurForeImg picks as current the first entry
 * whose end timestamp in seconds is later than now and rebinds all rows. After that,
 * onBindViewHolder shows the tag only on that row, and ScrollToCurFore can bring the row near the
 * top. marketFocusV dims the text colour of the row at selIndex and resumeFocusV restores it. Key
 * presses on rows are passed to the ItemKeyListener given to setItemKeyListener.
 */
package com.vallarex.live;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.focus.LocaleViewUtils;

import com.android.eth.ultra.tv.R;
import com.vallarex.playback.EpgObj;
import com.renbevia.live.LiveAct;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.List;

public class ForeshowAdapter extends RecyclerView.Adapter<ForeshowAdapter.MVHolder> {

    public interface ItemKeyListener {
        void OnItemKeyListener(View v, int KeyCode, KeyEvent event);
    }

    private ItemKeyListener itemKeyListener;
    private List<EpgObj> epgObjs;
    private StringBuilder stringBuilder = new StringBuilder();
    private LiveAct context;
    private RecyclerView listView;
    /**
     * Index of the current programme; it stays -1 until setCurForeImg finds one, and while it is
     * -1 binding leaves tag visibility as it was.
     */
    private int curPlayTV = -1;
    private String name;

    /**
     * Adapter position of the row whose text colour marketFocusV and resumeFocusV change.
     */
    private int selIndex;

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView firstTextV;
        private ImageView firstImgV;
        private TextView foreTime;

        public MVHolder(View v) {
            super(v);
            this.firstImgV = v.findViewById(R.id.imgPlayTag);
            this.firstTextV = v.findViewById(R.id.fore_text);
            this.foreTime = v.findViewById(R.id.fore_time);
        }

        public void handleFocus(boolean hasFocus) {
            LocaleViewUtils.setViewFocus(this.firstTextV, hasFocus, true);
        }


        /**
         * Called from every bind, so each bind replaces the row's key and focus listeners with new
         * ones tied to hostCls.
         */
        public void initListener(ForeshowAdapter hostCls) {
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    int position;
                    RecyclerView.ViewHolder holder;
                    // Only events that are not ACTION_UP are handled.
                    if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        if (hostCls != null) {
                            // every key except DPAD_DOWN is forwarded to the listener
                            if (i != KeyEvent.KEYCODE_DPAD_DOWN) {
                                // itemKeyListener is used without a null check, so
                                // setItemKeyListener must be called before rows receive keys.
                                hostCls.itemKeyListener.OnItemKeyListener(view, i, keyEvent);
                                // Returning false leaves the key to the default handling, so focus
                                // still moves normally.
                                return false;
                            }
                            RecyclerView recyclerView = hostCls.listView;
                            holder = recyclerView.findContainingViewHolder(itemView);
                            if (holder != null) {
                                position = holder.getLayoutPosition();
                            }
                            position = (hostCls.getEpgObjs().size() - 1);
                        }
                    }
                    // The key listener never consumes an event.
                    return false;
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The title's selected state mirrors the row's focus.
                    if (hasFocus) {
                        firstTextV.setSelected(true);
                    } else {
                        firstTextV.setSelected(false);
                    }
                }
            });
        }
    }

    public ForeshowAdapter(LiveAct context, List<EpgObj> epgObjs, RecyclerView recyclerView) {
        this.epgObjs = epgObjs;
        if(this.epgObjs==null) {
            this.epgObjs = new ArrayList<>();
        }
        this.listView = recyclerView;
        this.context = context;
    }

    /**
     * Scrolls so the curPlayTV row sits fore_item_marginTop pixels below the top. Any exception,
     * such as a layout manager that is not a LinearLayoutManager, is swallowed.
     */
    public void ScrollToCurFore() {
        if(this.epgObjs.isEmpty())
            return;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
            int dim = (int) context.getResources().getDimension(R.dimen.fore_item_marginTop);
            layoutManager.scrollToPositionWithOffset(curPlayTV, dim);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void marketFocusV() {
        // Only a row that is currently laid out has a holder; if selIndex is off screen nothing
        // changes.
        MVHolder MViewHolder = (MVHolder) listView.findViewHolderForAdapterPosition(selIndex);
        if (MViewHolder != null) {
            MViewHolder.firstTextV.setTextColor(MViewHolder.itemView.getContext().getResources().getColor(R.color.fore_nofous_text_color));
        }
    }

    public void resumeFocusV() {
        MVHolder MViewHolder = (MVHolder) listView.findViewHolderForAdapterPosition(selIndex);
        if (MViewHolder != null) {
            MViewHolder.firstTextV.setTextColor(Color.WHITE);
            MViewHolder.handleFocus(true);
        }
    }


    public void setCurForeImg() {
        try {
            // Times are compared in seconds: with now at 999, an entry ending at 1000 becomes
            // current and one ending at 999 does not.
            long time = (System.currentTimeMillis() / 1000);
            for (int i = 0; i < this.epgObjs.size(); i++) {
                EpgObj epgObj = this.epgObjs.get(i);
                // A malformed end timestamp throws and ends the search, leaving curPlayTV as it
                // was; finally still rebinds the rows.
                long endTimestamp = Long.parseLong(epgObj.getEndTimestamp());
                // The first entry ending after now wins; if none does, curPlayTV keeps its
                // previous value.
                if (time < endTimestamp) {
                    this.curPlayTV = i;
                    break;
                }
            }

        } catch (Exception e) {
            e.getMessage();

        }finally {
            // Runs on success and on failure alike, so the rows are redrawn in both cases.
            this.notifyDataSetChanged();
        }
    }



    @Override
    public void onBindViewHolder( MVHolder holder, int position) {
        // Stores the holder in the row's tag so code that holds only the view can reach it.
        holder.itemView.setTag(holder);
        TextView firstTextV = holder.firstTextV;
        firstTextV.setText(this.epgObjs.get(position).getTitle());
        holder.foreTime.setText(this.epgObjs.get(position).getShowPlayTime());
        holder.initListener(this);
        if (curPlayTV != -1) {
            if (position == curPlayTV) {
                holder.firstImgV.setVisibility(View.VISIBLE);
            } else {
                holder.firstImgV.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with AppMain's context; parent is passed for layout params only, without
        // attaching.
        View inflate = LayoutInflater.from(AppMain.ctx()).inflate(R.layout.fore_item, parent, false);
        MVHolder mVHolder = new MVHolder(inflate);
        return mVHolder;
    }

    public List<EpgObj> getEpgObjs() {
        return this.epgObjs;
    }

    @Override
    public int getItemCount() {
        return this.epgObjs.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    public void setItemKeyListener(ItemKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }
}
