/*
 * Serves PayExpireTipsDialog's QR task in two roles. As the Observable source, it encodes the
 * dialog's qrContent into a square bitmap as tall as the QR button. As the Consumer, it puts that
 * bitmap on the button.
 */
package app.paydialog;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public final class QrCodeGenerator implements Consumer, ObservableOnSubscribe {

	public final PayExpireTipsDialog owner;

	public QrCodeGenerator(PayExpireTipsDialog dialog) {
		owner = dialog;
	}

	@Override
	public void accept(Object o) {
		Bitmap bitmap = (Bitmap) o;
		if (bitmap != null) {
			owner.qrCodeButton.setImageBitmap(bitmap);
		}
	}

	@Override
	public void subscribe(ObservableEmitter taskCallback) {
		Bitmap imgBitmap = null;
		String qrContent = owner.qrContent;

		int size = owner.qrCodeButton.getHeight();
		try {
			final int black = 0xff000000;
			final int white = 0xffffffff;
			QRCodeWriter matrixObj = new QRCodeWriter();
			BitMatrix matrix = matrixObj.encode(qrContent, BarcodeFormat.QR_CODE, size, size,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));

			// Pixels are stored row by row: with size 200 the array holds 40000 ints, and module
			// (3, 2) lands at index 2 * 200 + 3 = 403.
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					if (matrix.get(x, y)) {
						pixels[y * size + x] = black;
					} else {
						pixels[y * size + x] = white;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
			imgBitmap = bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imgBitmap != null) {
			taskCallback.onNext(imgBitmap);
		}
	}
}
