package cache.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A {@link Key} that does nothing.
 */
public final class EmptySignature implements Key {
  private static final EmptySignature INSTANCE = new EmptySignature();

  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  private EmptySignature() {
    // Private constructor
  }

  /**
   * Adds no bytes to the digest, so this key leaves any combined digest unchanged.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }
}
