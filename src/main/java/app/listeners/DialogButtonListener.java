/*
 * Dialog button handler chosen by action code: 0 dismisses the dialog, and any other code ends the
 * process through System.exit; DISMISS and EXIT_APP are shared instances of the two cases.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public static final DialogButtonListener DISMISS = new DialogButtonListener(0);
    public static final DialogButtonListener EXIT_APP = new DialogButtonListener(1);

    public final int action;

    public DialogButtonListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                System.exit(0);
        }
    }
}
