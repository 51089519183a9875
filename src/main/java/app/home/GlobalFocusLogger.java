/*
 * Listens for focus moving anywhere in a view tree and formats the previously focused view and the
 * newly focused view into one text line.
 */
package app.home;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalFocusLogger implements ViewTreeObserver.OnGlobalFocusChangeListener {
    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        String log=String.format("onGlobalFocusChanged oldFocus=%s\nnewFocus=%s",oldFocus,newFocus);
    }
}
