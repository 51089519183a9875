/*
 * Forwards view key events to MainActivity when kind is 0 and to LiveFragment2 for any other kind
 * by casting target, so target must match kind or the cast throws ClassCastException.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.renbevia.MainActivity;
import com.renbevia.fragment.LiveFragment2;

public final class KeyForwardListener implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyForwardListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                return ((MainActivity) target).onKey(v, keyCode, event);
            default:
                return ((LiveFragment2) target).onKey(v, keyCode, event);
        }
    }
}
