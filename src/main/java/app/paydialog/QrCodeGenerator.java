package app.paydialog;

import android.graphics.Bitmap;

import barcode.BarcodeFormat;
import consumers.ResultConsumer;
import creation.TaskCallbacks;
import hints.QrHints;
import matrix.BitMatrix;
import reactive.ApiTask;
import reactive.ResultCallback;
import writer.CodeWriter;

public final class QrCodeGenerator implements ResultConsumer, ApiTask {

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
	public void generateQrCode(ResultCallback taskCallback) {
		Bitmap imgBitmap = null;
		String qrContent = owner.qrContent;

		int size = owner.qrCodeButton.getHeight();
		try {
			final int black = 0xff000000;
			final int white = 0xffffffff;
			CodeWriter matrixObj = new CodeWriter(10);
			BitMatrix matrix = matrixObj.encode(qrContent, BarcodeFormat.QR_CODE, size, size, QrHints.HINTS);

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
		((TaskCallbacks.Emitter) taskCallback).emit(imgBitmap);
	}
}
