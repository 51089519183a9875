/*
 * Closes the dialog when any of its buttons is pressed, and does nothing else.
 */
package app.vod.history;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
