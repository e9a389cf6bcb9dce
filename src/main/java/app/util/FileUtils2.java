package app.util;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import okio.BufferedSource;
import okio.HashingSource;
import okio.Okio;

/**
 * File helpers of the upload paths: copies, byte ranges for chunked uploads and the MD5 the file
 * server checks.
 */
public abstract class FileUtils2 {

    public static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Bytes start..endInclusive of the file. */
    public static byte[] readRange(File file, long start, long endInclusive) throws IOException {
        byte[] data = new byte[(int) (endInclusive - start + 1)];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            raf.readFully(data);
        }
        return data;
    }

    /** Lower-case hex MD5 of the file's bytes. */
    public static String getFileMd5(File file) throws IOException {
        try (HashingSource hashing = HashingSource.md5(Okio.source(file)); BufferedSource in = Okio.buffer(hashing)) {
            in.readAll(Okio.blackhole());
            return hashing.hash().hex();
        }
    }

    /** The file server's signature of a file: its MD5. */
    public static String getSignature(File file) throws IOException {
        return getFileMd5(file);
    }

    /** Empties the app's cache folder. */
    public static void clearAppCache(android.content.Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    /** The MIME type of a file name by its extension; the wildcard type when the extension is unknown. */
    public static String getMimeType(String name) {
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }

    public static boolean isVideo(String name) {
        return getMimeType(name).startsWith("video/");
    }

    /** "a/b.wav" gives "a/b"; a name without a dot after its last separator is kept. */
    public static String removeExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /**
     * Length of an audio or video file in milliseconds; 0 when it cannot be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
