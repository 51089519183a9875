/*
 * Submit-button click handler: unless a touch already handled the press, it marks the CardDialog
 * confirmed and dismisses it, so onStop may log in.
 */
package ui.dialog;

import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {

    public final CardDialog dialog;

    public SubmitClickListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(!dialog.inputLocked) {
            dialog.confirmed = true;
            dialog.dismiss();
        }
    }
}
