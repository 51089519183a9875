/*
 * Relays UpdateDownloader callbacks to the UI thread. Progress moves the bar. Completion dismisses
 * the dialog and hands the file to the APK installer with the given FileProvider authority.
 * Failure only dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.linklib.utils.Utils;
import com.renbevia.MainActivity;

import java.io.File;

import update.UpdateDownloader;

/**
 * Keeps the activity, progress bar and dialog together as an UpdateDownloader progress listener:
 * the bar follows the download, and the finished APK goes to the installer.
 */
public final class ProgressDialogCallback implements UpdateDownloader.ProgressListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final ProgressBar progressBar;

    public ProgressDialogCallback(MainActivity activity, ProgressBar progressBar, Dialog dialog) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    @Override
    public void onProgress(final int percent) {
        // Repeats of the last percent stored on the activity are skipped, so a run of 42, 42, 43
        // posts only two bar updates.
        if (percent == MainActivity.getCurrentProcess(activity)) {
            return;
        }
        MainActivity.setCurrentProcess(activity, percent);
        // View changes are posted with runOnUiThread so they run on the UI thread whichever thread
        // reports progress.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onDownloaded(final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Utils.installAPKF(activity, "com.android.eth.ultra.tv.fileprovider", file);
            }
        });
    }

    @Override
    public void onFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
