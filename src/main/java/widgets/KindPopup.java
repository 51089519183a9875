/*
 * Builds a popup with a vertical list of VOD kinds copied from the fragment's kind adapter, and
 * routes a click to the fragment's kindListener before dismissing. The fragment keeps the open
 * popup in its kindPopup field. The dismiss listener clears that field only while it still points
 * to this instance, so an older popup closing late cannot drop a newer one. The caller shows
 * popupWindow.
 */
package widgets;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.models.vod.datas.VODKind;

import java.util.ArrayList;

import app.ui.listener.ItemEventListener;
import app.vod.history.MainFragment;
import app.vod.ui.VodKindAdapter;

/**
 * The CR-VOD main screen's kind chooser, which a long press on its grid opens: the kinds of its
 * right list, in a list at the centre; choosing one loads it as a click on the right list does.
 * It closes then and is built afresh, with the kinds of that moment, on the next long press.
 */
public final class KindPopup {
    public MainFragment fragment;
    public FragmentActivity activity;
    public ItemListener itemListener;
    public PopupWindow popupWindow;

    public KindPopup(MainFragment fragment) {
        this.fragment = fragment;
        // The views are built on this activity, so the fragment must be attached when the popup is
        // constructed.
        this.activity = fragment.getActivity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list);
        VodKindAdapter adapter = new VodKindAdapter(list);
        // The kinds are copied into a new list, so later changes to the fragment's list do not
        // reach this popup; a null list gives an empty popup.
        adapter.kinds = new ArrayList<VODKind>(fragment.kindAdapter.kinds == null ? new ArrayList<VODKind>() : fragment.kindAdapter.kinds);
        // The item count is set by hand to match the copied list.
        adapter.itemCount = adapter.kinds.size();
        adapter.addRvItemListener(itemListener = new ItemListener(this));
        list.setAdapter(adapter);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A third of the width and two thirds of the height: on 1920×1080 that is 640×720.
        popupWindow = new PopupWindow(root, dm.widthPixels / 3, dm.heightPixels * 2 / 3, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.ui_panel_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the fragment's reference only when it still names this popup.
                if (KindPopup.this.fragment != null && KindPopup.this.fragment.kindPopup == KindPopup.this) {
                    KindPopup.this.fragment.kindPopup = null;
                }
            }
        });
    }

    public static final class ItemListener implements ItemEventListener {
        public KindPopup popup;

        public ItemListener(KindPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Returns quietly when the popup or its fragment reference is gone.
            if (popup == null || popup.fragment == null) {
                return;
            }
            // The position indexes the copied list, which matches the fragment's list only while
            // that list is unchanged since the popup was built.
            popup.fragment.kindListener.onItemClick(view, position);
            // Dismissing runs the dismiss listener, which clears the fragment's kindPopup.
            popup.popupWindow.dismiss();
        }

        @Override
        public void onItemKey(int position, int keyCode) {
        }

        @Override
        public void onItemSelected(int position) {
        }
    }
}
