/*
 * Shows a centred popup list of subtitle language choices and reports the clicked choice to
 * registered listeners. The constructor builds a vertical RecyclerView backed by a SubAdapter and
 * registers an RvAdapterItemListener on it. A click on a row reaches that listener, which looks up
 * the row's label and value in the adapter, passes both to every SubLangListener, and then
 * dismisses the popup. show displays the popup and, after a short delay, has the adapter re-apply
 * its stored selection. release detaches the adapter and empties and drops the listener list,
 * after which addSubLangListener no longer registers anything.
 */
package com.widget.subtitle.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SizeUtils;
import com.linklib.listeners.OnAdapterItemListener;
import com.widget.subtitle.widget.adapters.SubAdapter;

import java.util.ArrayList;
import java.util.List;

import app.home.MultiActionTask;

/**
 * 字幕语言切换界面展示
 * */
public class SubLangWindow {
    private static final String TAG = "SubLangWindow";
    private SubAdapter adapter;
    private RecyclerView rv;
    private PopupWindow popupWindow;
    private RvAdapterItemListener adapterItemListener;
    /**
     * Listeners to be told of a chosen language. release sets this to null, after which add and
     * remove calls do nothing.
     */
    private List<SubLangListener > lengListenerList = new ArrayList<>();

    public interface SubLangListener {
        /**
         * Receives the clicked row's display label as key and its value as val. val is an empty
         * string for the default and close rows.
         */
        void onSubLang(String key, String val);
    }

    public static class RvAdapterItemListener implements OnAdapterItemListener {
        private SubLangWindow hostCls;

        public RvAdapterItemListener(SubLangWindow host) {
            this.hostCls = host;
        }

        @Override
        public void onItemClick(View view, int pos) {
            // Returns quietly once the window's release has cleared the adapter, or once this
            // listener's own release has cleared the host.
            if (null == hostCls || null == hostCls.adapter)
                return;

            String key = hostCls.adapter.getKey(pos);
            String val = hostCls.adapter.getVal(pos);
            if (null != hostCls.lengListenerList) {
                for (SubLangListener listener : hostCls.lengListenerList) {
                    listener.onSubLang(key, val);
                }
            }

            // Dismissal comes after notifying, so listeners run while the popup is still showing.
            if (null != hostCls.popupWindow)
                hostCls.popupWindow.dismiss();
        }

        public void release() {
            this.hostCls = null;
        }

        @Override
        public void onItemSelected(View view, int pos) {

        }

        @Override
        public void onItemKeyCode(View view, int pos, KeyEvent event, int keyCode) {

        }

        @Override
        public void onItemLongClick(View view, int pos) {

        }
    }

    public SubLangWindow(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sub_window_layout, null);
        rv = view.findViewById(R.id.sub_window_rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.VERTICAL, false));
        adapter = new SubAdapter(context);
        rv.setAdapter(adapter);
        adapter.attachParent(rv);

        adapter.addListener(adapterItemListener = new RvAdapterItemListener(this));
        // Fixed size of 190 by 460 dp, converted to pixels. The popup is focusable and
        // outside-touchable, so key input goes to the list and a touch outside closes it.
        popupWindow = new PopupWindow(view, SizeUtils.dp2px(190f), SizeUtils.dp2px(460f));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void addSubLangListener(SubLangListener listener) {
        if (null != listener && null != lengListenerList &&
                !lengListenerList.contains(listener)) {
            lengListenerList.add(listener);
        }
    }

    public void delListener(SubLangListener listener) {
        if (null != listener && null != lengListenerList) {
            lengListenerList.remove(listener);
        }
    }

    /**
     * Clearing rv and the adapter also stops show from posting the delayed selection step. The
     * popup itself is not dismissed here.
     */
    public void release() {
        if (null != rv) {
            rv.setAdapter(null);
            rv = null;
        }
        if (null != adapter) {
            adapter.delListener(adapterItemListener);
            adapter.release();
            adapter = null;
        }
        if (null != lengListenerList) {
            lengListenerList.clear();
            lengListenerList = null;
        }
        if (null != adapterItemListener) {
            adapterItemListener.release();
            adapterItemListener = null;
        }
    }

    public void show(View parent) {
        if (null != popupWindow)
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        if (null != rv && null != adapter) {
            // re-apply the current selection once the popup is laid out
            rv.postDelayed(new MultiActionTask(this, 13), 50);
        }
    }

    public static void runShowSelection(SubLangWindow host) {
        host.applySelection();
    }

    private void applySelection() {
        adapter.setSelection(adapter.getSelection());
    }
}
