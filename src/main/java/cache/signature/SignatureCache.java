/*
 * Supplies one Glide cache Key per application package, built from the installed version code and
 * kept in a static map, so later calls for the same package return the same object. getSignature
 * looks in the map first and calls createSignature only on a miss.
 */
package cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SignatureCache {
  private static final ConcurrentHashMap<String, Key> keyCache =
          new ConcurrentHashMap<String, Key>();

  public static Key getSignature(Context context) {
    String packageName = context.getPackageName();
    Key result = keyCache.get(packageName);
    if (result == null) {
      result = createSignature(context);
      // putIfAbsent settles a race between threads: if another thread stored a key after the get
      // above, that key is used and the one just built is dropped, so every caller sees a single
      // key per package.
      Key alreadySet = keyCache.putIfAbsent(packageName, result);
      if (alreadySet != null) {
        result = alreadySet;
      }
    }
    return result;
  }

  private static Key createSignature(Context context) {
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
              0 /*flags*/);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // If the package lookup fails, a random UUID is used instead, giving a key that differs on
    // each process start; once cached it stays fixed for the life of this process.
    String versionCode = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID
            .randomUUID().toString();
    return new StringSignature(versionCode);
  }
}
