/*
 * Gzip helpers between text and bytes. zipString encodes text as UTF-8 and compresses it, and
 * unzipToString inflates gzip bytes back into UTF-8 text. decompressBase64 decodes Base64 before
 * handing the bytes to unzipToString, and gunzipToFile streams the inflated bytes into a file. The
 * two string methods turn null or empty input into null and swallow IOExceptions, while
 * gunzipToFile lets them propagate.
 */
package app.device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * zip压缩, 解压缩字符串成字节数组
 */

public abstract class GzipUtils {
    /**
     * The same charset is used when compressing and when decoding, so text round-trips through
     * zipString and unzipToString.
     */
    private static String CHARSET = "utf-8";

    public static String unzipToString(byte[] compressed) {
        // Null or empty input returns null rather than "".
        if ((compressed == null) || (compressed.length == 0)) return null;

        ByteArrayInputStream input = new ByteArrayInputStream(compressed);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            InputStream unpack = new GZIPInputStream(input);
            byte[] buffer = new byte[256];
            int n = 0;
            // Reads in 256-byte chunks until read returns -1, the end of the gzip stream.
            while ((n = unpack.read(buffer)) >= 0) {
                output.write(buffer, 0, n);
            }
            // Data that is not valid gzip raises an IOException, which is printed and turned into
            // a null result.
            return output.toString(CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] zipString(String source) {
        // Null or empty text returns null instead of an empty gzip stream.
        if ((source == null) || (source.length() == 0)) return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream os = new GZIPOutputStream(out);
            os.write(source.getBytes(CHARSET));
            // Closing the gzip stream writes its trailer, so toByteArray must come after it; on an
            // IOException, whatever bytes were written so far are returned.
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /** Base64 text of gzip data, inflated to UTF-8 text (null when it is not gzip). */
    public static String decompressBase64(String base64) {
        // Base64.DEFAULT accepts line breaks in the text; the decoded bytes then follow the
        // unzipToString rules, including null for empty input.
        return unzipToString(android.util.Base64.decode(base64, android.util.Base64.DEFAULT));
    }

    /** Inflates gzip data into the file. */
    public static void gunzipToFile(byte[] compressed, java.io.File file) throws IOException {
        // Try-with-resources closes the inflater and the file stream in all cases, and any
        // IOException reaches the caller.
        try (InputStream unpack = new GZIPInputStream(new ByteArrayInputStream(compressed));
             java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = unpack.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
