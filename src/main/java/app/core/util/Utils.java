package app.core.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/** Contains utility methods on Bitmaps and collections. */
public abstract class Utils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * 64 chars hold the hex of up to 32 bytes. The buffer is shared, so every use locks on it.
     */
    private static final char[] TEMP_HEX_BUFFER = new char[64];
    private static final char[] TEMP_DIGEST_BUFFER = new char[40];

    /** Throws an exception if not called on the main thread. */
    public static void assertMainThread() {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    /** Returns true if this is the main thread. */
    public static boolean isOnMainThread() {
        // A thread without a Looper has a null myLooper(), so it counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns a copy of the given collection that is safe to iterate over.
     */

    public static <T> List<T> copyToList(Collection<T> current) {
        // The copy lets the caller iterate while the source collection is changed.
        List<T> result = new ArrayList<>(current.size());
        for (T key : current) {
            result.add(key);
        }
        return result;
    }

    /** Returns true if this is a background thread. */
    public static boolean isNotOnMainThread() {
        return !isOnMainThread();
    }

    private static boolean isPositiveOrUnset(int i) {
        // Integer.MIN_VALUE marks an unset dimension and passes. Zero and other negatives fail.
        return i > 0 || i == Integer.MIN_VALUE;
    }

    /**
     * Returns true if the request dimensions are positive or unset.
     */

    public static boolean areValidDimensions(int width, int height) {
        return isPositiveOrUnset(width) && isPositiveOrUnset(height);
    }

    /**
     * Returns a new {@link ArrayDeque} with the given initial capacity.
     */
    public static <T> Queue<T> newQueue(int size) {
        // ArrayDeque grows past the initial capacity and rejects null elements, so pools built on
        // it can't be offered null.
        return new ArrayDeque<T>(size);
    }

    private static int getBytesPerPixel(Config config) {
        // A null config is treated as ARGB_8888.
        if (config == null) {
            config = Config.ARGB_8888;
        }

        int bytesPerPixel;
        // ALPHA_8 uses 1 byte per pixel, RGB_565 and ARGB_4444 use 2, and every other config uses
        // 4.
        switch (config) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                bytesPerPixel = 2;
                break;
            default:
                bytesPerPixel = 4;
        }
        return bytesPerPixel;
    }

    /** Get the size in bytes of the given bitmap. */
    public static int getBitmapByteSize(Bitmap bitmap) {
        int result;
        // Falls back to row bytes * height if getAllocationByteCount throws a NullPointerException.
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException e) {
            result = bitmap.getHeight() * bitmap.getRowBytes();
        }
        return result;
    }

    /** Returns the in memory byte size of a Bitmap with the given dimensions and config. */
    public static int getBitmapSizeInBytes(int width, int height, Config config) {
        // Example: 100 × 50 in RGB_565 gives 10,000 bytes.
        return width * height * getBytesPerPixel(config);
    }

    /** Returns the string hex representation of the byte array. */
    public static String toHexString(byte[] bytes) {
        char[] buffer = TEMP_HEX_BUFFER;
        synchronized (buffer) {
            return encodeHex(bytes, buffer);
        }
    }

    private static String encodeHex(byte[] bytes, char[] digits) {
        for (int i = 0; i < bytes.length; i++) {
            // Masking stops sign extension: byte -81 becomes 175 (0xaf), giving high nibble 'a'
            // then low nibble 'f'. Unmasked, >>> 4 would give an index far outside the table.
            int byteResult = bytes[i] & 0xff;
            digits[i * 2] = HEX_DIGITS[byteResult >>> 4];
            digits[i * 2 + 1] = HEX_DIGITS[byteResult & 0x0f];
        }
        return new String(digits, 0, bytes.length * 2);
    }
}
