/*
 * Stands in for the ZXing camera scanner view (a camera device piece, not served): see QRCodeView.
 */
package cy.utils.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cy.utils.barcodescanner.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
