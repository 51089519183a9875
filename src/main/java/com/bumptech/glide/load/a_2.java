/*
 * Reads an image's type from a rewindable file descriptor, one parser per call, for the type loop
 * in ImageHeaderParserUtils. Each call rewinds the descriptor, wraps it in a buffered stream
 * backed by the array pool, asks the parser, then closes the stream.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final
class a_2 implements ImageHeaderParserUtils.b_2 {

  public final ParcelFileDescriptorRewinder a;

  public final ArrayPool b;

  public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
    this.a = rewinder;
    this.b = arrayPool;
  }

  public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
    RecyclableBufferedInputStream is = null;
    try {
      is = new RecyclableBufferedInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
      return parser.getType(is);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // Ignored.
        }
      }
      // Rewinds again on the way out, even after a throw, so the next parser starts reading at the
      // beginning of the file.
      a.rewindAndGet();
    }
  }
}
