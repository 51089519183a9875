/*
 * Touch handler for the password field. The first touch event clears the field, toggles the soft
 * keyboard and sets inputLocked, so later events and the following click skip that work. Returning
 * false keeps normal touch handling.
 */
package ui.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class CardPsTouchListener implements View.OnTouchListener {

    public final CardDialog dialog;

    public CardPsTouchListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(dialog.inputLocked)
            return false;
        dialog.inputLocked = true;
        dialog.cardPsInput.setText("");
        dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }
}
