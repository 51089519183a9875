/*
 * Identifies one decoded and transformed resource in a cache. equals and hashCode compare the
 * source key, signature, width, height, transformation, resource class and options.
 * updateDiskCacheKey feeds those same parts into a MessageDigest in a fixed order to form the
 * on-disk key. The array pool only lends scratch space to the digest step and plays no part in
 * identity. Every part except the transformation is dereferenced without a null check, so callers
 * must pass non-null values for them.
 */
package app.engine;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

/**
 * Cache key for a decoded resource, built from its source key, signature, size, transformation,
 * resource class and options, that can be applied to {@link MessageDigest}s.
 */
public final class ResourceCacheKey implements Key {
  /**
   * Shared by all instances, so each resource class name is encoded only once while it stays
   * cached. Glide's LruCache counts one per entry by default, so at most 50 classes are kept.
   */
  public static final LruCache<Class<?>, byte[]> CLASS_BYTES_CACHE = new LruCache<>(50L);

  public final ArrayPool bufferPool;
  public final Key sourceKey;
  public final Key signature;
  public final int width;
  public final int height;
  public final Transformation<?> transformation;
  public final Class<?> resourceClass;
  public final Options options;

  public ResourceCacheKey(
          ArrayPool BufferPool,
          Key sourceKey,
          Key signature,
          int width,
          int height,
          Transformation<?> appliedTransformation,
          Class<?> decodedResourceClass,
          Options options) {
    this.bufferPool = BufferPool;
    this.sourceKey = sourceKey;
    this.signature = signature;
    this.width = width;
    this.height = height;
    this.transformation = appliedTransformation;
    this.resourceClass = decodedResourceClass;
    this.options = options;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof ResourceCacheKey) {
      ResourceCacheKey other = (ResourceCacheKey) o;
      // A null transformation equals only another null transformation, which keeps equals in step
      // with hashCode skipping it.
      return height == other.height
              && width == other.width
              && Util.bothNullOrEqual(transformation, other.transformation)
              && resourceClass.equals(other.resourceClass)
              && sourceKey.equals(other.sourceKey)
              && signature.equals(other.signature)
              && options.equals(other.options);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    result = 31 * result + width;
    result = 31 * result + height;
    // A null transformation leaves the hash as it stood after height, matching what equals treats
    // as equal.
    if (transformation != null) {
      result = 31 * result + transformation.hashCode();
    }
    result = 31 * result + resourceClass.hashCode();
    result = 31 * result + options.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "ResourceCacheKey{"
            + "sourceKey="
            + sourceKey
            + ", signature="
            + signature
            + ", width="
            + width
            + ", height="
            + height
            + ", decodedResourceClass="
            + resourceClass
            + ", transformation='"
            + transformation
            + '\''
            + ", options="
            + options
            + '}';
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    // Borrows exactly eight bytes, room for two ints. ByteBuffer writes them big-endian, so width
    // 100 and height 50 become 00 00 00 64 00 00 00 32.
    byte[] data = bufferPool.getExact(8, byte[].class);
    ByteBuffer buffer = ByteBuffer.wrap(data);
    buffer
            .putInt(width)
            .putInt(height)
            .array();
    // The order signature, source key, size, transformation, options, class name decides the
    // digest. Reordering it produces different keys, so entries written earlier would no longer be
    // found.
    signature.updateDiskCacheKey(messageDigest);
    sourceKey.updateDiskCacheKey(messageDigest);
    messageDigest.update(data);
    if (transformation != null) {
      transformation.updateDiskCacheKey(messageDigest);
    }
    options.updateDiskCacheKey(messageDigest);
    messageDigest.update(getResourceClassBytes());
    // The array goes back to the pool only after the digest has consumed its bytes, since the pool
    // may hand it out again.
    bufferPool.put(data);
  }

  /**
   * Reads the class name bytes from the shared cache; on a miss it encodes the name with
   * Key.CHARSET and stores the result.
   */
  private byte[] getResourceClassBytes() {
    byte[] result = CLASS_BYTES_CACHE.get(resourceClass);
    if (result == null) {
      result = resourceClass.getName().getBytes(CHARSET);
      CLASS_BYTES_CACHE.put(resourceClass, result);
    }
    return result;
  }
}
