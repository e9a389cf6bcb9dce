/*
 * Builds file-system path strings for chat photos, recordings, camera images, signatures, XML and
 * question databases. Each path sits under either the app's external "data" files directory or its
 * internal files directory and is keyed by the package name, a sid, the user guid from AppPrefs or
 * a version number. Only databaseDir touches the disk, creating its directory when missing. The
 * others just concatenate strings, and some end in a slash while others do not.
 */
package app.util;

import android.content.Context;

import java.io.File;

import prefs.AppPrefs;

public abstract class FilePaths {

    /**
     * Unlike most paths here, this one has no trailing slash, so callers must add a separator
     * before a file name.
     */
    public static String chatPhotoDir(Context context, String sid, int questionNumId) {
        return externalDataDir(context) + "/" + context.getPackageName() + "/" + "chat" + "/" + sid + "/" + "photo" + "/" + questionNumId;
    }

    /**
     * The path includes the current user guid from AppPrefs, so recordings for the same sid land
     * in different folders for different users.
     */
    public static String recordDir(Context context, String sid) {
        return context.getFilesDir() + "/" + context.getPackageName() + "/" + AppPrefs.getUserGuid(context) + "/" + sid + "/" + "record" + "/";
    }

    public static String cameraDir(Context context, String sid, String postfix) {
        return externalDataDir(context) + "/" + "camera" + "/" + sid + "/" + postfix + "/";
    }

    /**
     * Creates the directory and any missing parents before returning it, so callers can open
     * database files in it directly.
     */
    public static File databaseDir(Context context) {
        String dbDir = externalDataDir(context) + "/" + "capydatabases" + "/";
        File df = new File(dbDir);
        if (!df.exists()) df.mkdirs();
        return df;
    }

    /**
     * 数据文件根目录
     */
    public static String externalDataDir(Context context) {
        return context.getExternalFilesDir("data").getAbsolutePath();
    }

    public static String xmlDir(Context context, int xmlVersion) {
        return context.getFilesDir() + "/" + context.getPackageName() + "/" + "xml" + xmlVersion + "/";
    }

    public static String questionDbPath(Context context, int version) {
        return context.getFilesDir() + "/" + context.getPackageName() + "/" + "QuestionDB" + version;
    }

    public static String signatureDir(Context context, String sid, String event) {
        return externalDataDir(context) + "/" + context.getPackageName() + "/" + "camera" + "/" + sid + "/" + "signature" + "/" + event + "/";
    }

    /**
     * The name is the current millisecond count plus .jpg, so two calls in the same millisecond
     * return the same name.
     */
    public static String newPhotoName() {
        long timestamp = System.currentTimeMillis();
        return timestamp + ".jpg";
    }
}
