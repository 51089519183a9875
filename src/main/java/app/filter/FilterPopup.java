package app.filter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.Utils;
import com.models.vod.datas.VODKind;

import java.util.Calendar;
import java.util.List;

import app.tasks.SpeechWorker;
import app.vod.tasks.VodTaskManager;

/**
 * The VOD grid's filter: a row of categories (FilterTask's list, message 46 to the owner, which
 * hands it to showKind) and a row of years. Choosing one makes selectedKind a filter kind (pid and
 * kid -4, named "category|year") with the category's id in exContent, and sends message 32 to the
 * owner's handler, which loads it. The filter stays on after the window closes, until the owner
 * drops the popup.
 */
public final class FilterPopup {
    /** How many years the year row offers, counting back from this one. */
    private static final int YEARS = 10;

    public Fragment owner;
    public Handler handler;
    public PopupWindow popupWindow;
    public VODKind selectedKind;
    public String exContent = "";
    private final LinearLayout kindRow;
    private final LinearLayout yearRow;
    private VODKind category;
    private String year;

    public FilterPopup(Fragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
        Context ctx = owner.requireContext();
        View content = LayoutInflater.from(ctx).inflate(R.layout.filter_popup, null);
        kindRow = content.findViewById(R.id.filter_kind_row_v);
        yearRow = content.findViewById(R.id.filter_year_row_v);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        year = ctx.getString(R.string.all);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        addItem(yearRow, year, null, true);
        for (int i = 0; i < YEARS; i++) {
            addItem(yearRow, String.valueOf(thisYear - i), null, false);
        }
        VodTaskManager manager = VodTaskManager.getInstance();
        manager.filterTask = new VodTaskManager.FilterTask(ctx.getApplicationContext(), handler);
        manager.filterFuture = SpeechWorker.getInstance().submit(manager.filterTask);
    }

    public void show(View anchor) {
        if (anchor != null && popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Fills the category row and marks the category kind belongs to (its root kind, or itself),
     * else the first one.
     */
    public void showKind(List<VODKind> kinds, VODKind kind) {
        kindRow.removeAllViews();
        int size = kinds == null ? 0 : kinds.size();
        for (int i = 0; i < size; i++) {
            VODKind k = kinds.get(i);
            boolean mark = category == null ? kind != null && (k.getKid() == kind.getPid() || k.getKid() == kind.getKid())
                    : k.getKid() == category.getKid();
            addItem(kindRow, k.getName(), k, mark);
        }
        if (category == null && size > 0) {
            category = kinds.get(0);
            kindRow.getChildAt(0).setActivated(true);
        }
        for (int i = 0; i < kindRow.getChildCount(); i++) {
            if (kindRow.getChildAt(i).isActivated()) {
                kindRow.getChildAt(i).requestFocus();
            }
        }
    }

    private void addItem(LinearLayout row, String text, VODKind kind, boolean mark) {
        TextView item = (TextView) LayoutInflater.from(row.getContext()).inflate(R.layout.filter_item, row, false);
        item.setText(text);
        item.setActivated(mark);
        if (mark && kind != null) {
            category = kind;
        }
        item.setOnClickListener(v -> {
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setActivated(row.getChildAt(i) == v);
            }
            if (kind == null) {
                year = text;
            } else {
                category = kind;
            }
            apply();
        });
        row.addView(item);
    }

    private void apply() {
        if (category == null) {
            return;
        }
        selectedKind = new VODKind();
        selectedKind.setPid(-4);
        selectedKind.setKid(-4);
        selectedKind.setName(category.getName() + "|" + year);
        exContent = String.valueOf(category.getKid());
        Utils.sendMsg(handler, 32);
    }
}
