/*
 * Exit confirmation handler that dismisses the dialog, then has the activity release its
 * resources, then exit.
 */
package app.listeners;

import android.content.DialogInterface;

import com.renbevia.MainActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.releaseResources();
        activity.exitApp();
    }
}
