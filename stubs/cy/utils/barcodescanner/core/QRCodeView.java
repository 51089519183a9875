/*
 * Stands in for the QR camera scanner view (a camera device piece, not served): a plain stand-in that
 * lets PayLoginQRCodeActPage run. It opens the first camera the system has; with none it reports the
 * open error to its delegate. Frames are not decoded: a device camera is not rebuilt here.
 */
package cy.utils.barcodescanner.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    public Delegate delegate;
    public boolean scanEnabled;
    public View scanBoxView;
    public DecodeTask decodeTask;
    public Camera camera;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new View(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null && delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void startPreviewScan() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }
}
