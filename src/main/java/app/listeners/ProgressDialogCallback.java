package app.listeners;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.renbevia.MainActivity;

import update.UpdateDownloader;

/**
 * Keeps the activity, progress bar and dialog together as an UpdateDownloader progress listener.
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
}
