/*
 * Submits the CardDialog on the first touch event and locks input, so the click that follows the
 * touch is ignored.
 */
package ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class SubmitTouchListener implements View.OnTouchListener {

    public final CardDialog dialog;

    public SubmitTouchListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.inputLocked = true;
        dialog.confirmed = true;
        dialog.dismiss();
        return false;
    }
}
