/*
 * Stands in for the QR scanner's decode task (part of the camera scanner, not served). The app starts
 * it only for a picture chosen from the gallery, a path nothing opens: it has no picture to decode and
 * reports a text to the delegate only when it gets one.
 */
package cy.utils.barcodescanner.core;

import android.os.AsyncTask;

public class DecodeTask extends AsyncTask<Void, Void, String> {
    public QRCodeView view;

    public DecodeTask(QRCodeView view) {
        this.view = view;
    }

    @Override
    protected String doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && view != null && view.delegate != null) {
            view.delegate.onScanQRCodeSuccess(result);
        }
    }
}
