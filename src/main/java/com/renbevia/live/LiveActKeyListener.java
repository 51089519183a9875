/*
 * Never consumes a key, so EPG list events keep their default handling.
 */
package com.renbevia.live;

import android.view.KeyEvent;
import android.view.View;

public final class LiveActKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        event.getAction();
        return false;
    }
}
