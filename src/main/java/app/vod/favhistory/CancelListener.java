/*
 * Negative-button handler for the empty-list prompt; it only dismisses the clicked dialog.
 */
package app.vod.favhistory;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
