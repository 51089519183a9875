/*
 * Cancels the CardDialog on the first touch event. It also sets inputLocked, so the click that
 * follows the touch does nothing more.
 */
package ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class CancelTouchListener implements View.OnTouchListener {

    public final CardDialog dialog;

    public CancelTouchListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.inputLocked = true;
        dialog.confirmed = false;
        dialog.dismiss();
        return false;
    }
}
