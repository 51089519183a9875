package app.listeners;

import ui.dialog.CardDialog;

/**
 * CardDialog's result listener: target is the MainActivity.MessageHandler whose activity logs in
 * by the card when the dialog closes.
 */
public final class CameraScanCallback implements CardDialog.OnResultListener {
    public final Object target;

    public CameraScanCallback(Object target) {
        this.target = target;
    }
}
