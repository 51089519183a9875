package app.tvfocus;

import android.view.KeyEvent;
import android.view.View;

import com.vallarex.MAPP;

public final class AppKeyListener implements View.OnKeyListener {

    public final AppAdapter2 adapter;
    public final MAPP app;


    /**
     * LEFT is consumed only on the first app, while DOWN is consumed on every app, so default
     * focus never moves down out of this row.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        if (adapter.onItemKeyListener != null) {
            adapter.onItemKeyListener.onItemKey(view, adapter.getItemPosition(app), keyEvent, keyCode);
        }
        if (adapter.getItemPosition(app) == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        } else {
            return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
        }
    }

    public AppKeyListener(AppAdapter2 appAdapter2, MAPP mapp) {
        adapter = appAdapter2;
        app = mapp;
    }
}
