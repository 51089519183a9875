/*
 * Reads an image's orientation from a rewindable file descriptor, one parser per call, for the
 * orientation loop in ImageHeaderParserUtils. Each call rewinds the descriptor and wraps it in a
 * buffered stream backed by the array pool, which is also passed to the parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final
class b_2 implements ImageHeaderParserUtils.a_2 {

  public final ParcelFileDescriptorRewinder a;

  public final ArrayPool b;

  public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
    this.a = rewinder;
    this.b = arrayPool;
  }

  public int a(ImageHeaderParser parser) throws IOException {
    RecyclableBufferedInputStream is = null;
    try {
      is = new RecyclableBufferedInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
      return parser.getOrientation(is, b);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // Ignored.
        }
      }
      // Rewinds on the way out, even after a throw, so the next parser reads from the start.
      a.rewindAndGet();
    }
  }
}
