/*
 * Formats byte counts as readable strings and measures the app's footprint on disk. That footprint
 * is the APK file length plus every file under the app's data directory, summed recursively.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * 数据尺寸计算
 */

public abstract class DataSize {
    /**
     * 格式化数据尺寸
     *
     * @param size 初始尺寸
     *
     * @return string of DateSize
     */
    public static String formatSize(long size) {
        String resultSize;
        if (size < 1024) {  // Byte
            resultSize = size + " B";
        } else if (size < 1024 * 1024) {    // KB
            // Integer division truncates: 1536 bytes gives "1 KB" and 1048575 gives "1023 KB".
            resultSize = size / 1024 + " KB";
        } else if (size < 1024 * 1024 * 1024) { // MB
            resultSize = size / (1024 * 1024) + " MB";
        } else {    // GB
            // Sizes of 1 GB or more are shown in whole gigabytes, so 3221225472 gives "3 GB". The
            // int product 1024*1024*1024 still fits in an int.
            resultSize = size / (1024 * 1024 * 1024) + " GB";
        }
        return resultSize;
    }

    /**
     * 获取文件尺寸
     *
     * @param context 上下文
     *
     * @return 文件尺寸 Bytes
     */
    public static long getAppSize(Context context) {
        long fileLength = new File(context.getApplicationInfo().sourceDir).length(); // apk文件
        long dbLength = getDirSize(new File(context.getApplicationInfo().dataDir)); // data文件
        return fileLength + dbLength;
    }

    /**
     * Walks the tree depth-first and adds up file lengths. A missing path, or a directory whose
     * listFiles returns null, adds 0.
     */
    private static long getDirSize(File file) {
        long size = 0;
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        size = size + getDirSize(f);
                    } else {
                        size = size + f.length();
                    }
                }
            }
        }
        return size;
    }
}
