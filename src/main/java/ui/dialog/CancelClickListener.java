/*
 * Cancel-button click handler: unless a touch already handled the press, it marks the CardDialog
 * unconfirmed and dismisses it, so onStop skips the login.
 */
package ui.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final CardDialog dialog;

    public CancelClickListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(!dialog.inputLocked) {
            dialog.confirmed = false;
            dialog.dismiss();
        }
    }
}
