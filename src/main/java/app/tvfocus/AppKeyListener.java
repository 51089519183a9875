package app.tvfocus;

import android.view.KeyEvent;
import android.view.View;

import com.vallarex.MAPP;

import listeners.ItemKeyListener;

public final class AppKeyListener implements View.OnKeyListener {

    public final AppAdapter2 adapter;
    public final MAPP app;


    /**
     * Key codes 21 and 20 are KEYCODE_DPAD_LEFT and KEYCODE_DPAD_DOWN. LEFT is consumed only on
     * the first app, while DOWN is consumed on every app, so default focus never moves down out of
     * this row.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        AppAdapter2 appAdapter2 = adapter;
        if (appAdapter2.onItemKeyListener != null) {
            AppAdapter2 adapter2 = appAdapter2;
            int position = adapter2.getItemPosition(app);
            ItemKeyListener onItemKeyListener = appAdapter2.onItemKeyListener;
            onItemKeyListener.onItemKey(view, position, keyEvent, keyCode);
        }
        adapter.getItemPosition(app);
        if (adapter.getItemPosition(app) == 0 && keyCode == 21) {
            return true;
        } else {
            return keyCode == 20;
        }
    }

    public AppKeyListener(AppAdapter2 appAdapter2, MAPP mapp) {
        adapter = appAdapter2;
        app = mapp;
    }
}
