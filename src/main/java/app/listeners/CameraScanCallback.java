package app.listeners;

import cy.utils.barcodescanner.core.CameraPreview;

import ui.dialog.CardDialog;

/**
 * Serves as both a CardDialog result listener and a CameraPreview.b_2 callback for target.
 */
public final class CameraScanCallback implements CardDialog.OnResultListener, CameraPreview.b_2 {
    public final Object target;

    public CameraScanCallback(Object target) {
        this.target = target;
    }
}
