/*
 * Negative-button handler for the delete-movie prompt; it only dismisses the clicked dialog.
 */
package app.vod.favhistory;

import android.content.DialogInterface;

// CHECKSTYLE:OFF
public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
