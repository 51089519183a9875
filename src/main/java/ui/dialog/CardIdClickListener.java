/*
 * Click handler for the card-number field. On a key-driven click it clears the field and toggles
 * the soft keyboard; after a touch has already done so, it only releases inputLocked.
 */
package ui.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class CardIdClickListener implements View.OnClickListener {

    public final CardDialog dialog;

    public CardIdClickListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(!dialog.inputLocked) {
            dialog.cardIdInput.setText("");
            dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dialog.inputLocked = false;
    }
}
