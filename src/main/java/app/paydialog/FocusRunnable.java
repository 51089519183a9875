/*
 * Posted to a view so that the password dialog's psEdit receives focus later on the main thread;
 * both mode values request the same focus, and psEdit is only set by onCreate.
 */
package app.paydialog;

public final class FocusRunnable implements Runnable {

    public final PayInfoPasswordDialog dialog;

    public FocusRunnable(PayInfoPasswordDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    public final int mode;

    @Override
    public final void run() {
        switch(mode) {
            case 0:
               dialog.psEdit.requestFocus();
               return;
            default:
               dialog.psEdit.requestFocus();
               return;
        }
    }
}
