/*
 * Wraps a non-null string as a Glide cache key. Its UTF-8 bytes feed the disk-cache digest, and
 * equality and hash come from the string alone, so two instances built from the same text identify
 * the same cache entry.
 */
package cache.signature;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A {@link Key} implementation based on a String id.
 */
public class StringSignature implements Key {
  private final String signature;

  /**
   * @param signature An arbitrary String id.
   */
  public StringSignature(String signature) {
    // Rejecting null here lets equals, hashCode and updateDiskCacheKey use the field without
    // checks.
    if(signature == null){
      throw new NullPointerException("Signature cannot be null!");
    }
    this.signature = signature;
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
    messageDigest.update(signature.getBytes("UTF-8"));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass means a subclass instance never equals a plain StringSignature, even when
    // both hold the same text.
    if (o == null || getClass() != o.getClass()) return false;

    StringSignature that = (StringSignature) o;

    return signature.equals(that.signature);
  }

  @Override
  public int hashCode() {
    return signature.hashCode();
  }

  @Override
  public String toString() {
    return "StringSignature{" +
        "signature='" + signature + '\'' +
        '}';
  }
}
