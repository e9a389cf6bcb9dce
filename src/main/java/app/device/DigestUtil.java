package app.device;

import okio.ByteString;

/**
 * Lower-case hex MD5 of a text's UTF-8 bytes (password hashes, signatures, JPush alias).
 */
public abstract class DigestUtil {
    public static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    /** The same hash: LoginAgainActivity sends its password hash where LoginActivity sends md5. */
    public static String digest(String text) {
        return md5(text);
    }
}
