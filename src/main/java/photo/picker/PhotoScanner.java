/*
 * Scans the device's external image store on a background thread and groups the results into a
 * FolderCollection. The collection holds one folder with every photo that passes the row checks,
 * plus one folder per parent directory. getInstance creates the single shared scanner, whose
 * constructor starts the thread at once. getInstance therefore returns before any folder exists,
 * and callers wait for ScanListener.onComplete, which runs on that background thread. getFolders
 * and getPhotos read what the scan has filled; clearInstance drops the scanner so the next
 * getInstance starts a fresh scan.
 */
package photo.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.model.Photo;

import app.util.CommonUtils;

import photo.folder.FolderCollection;

import java.io.File;
import java.util.ArrayList;

public class PhotoScanner {
    /**
     * Null until the first getInstance call, and again after clearInstance.
     */
    public static PhotoScanner instance;

    public interface ScanListener {
        void onComplete();
    }

    private PhotoScanner(Activity context, ScanListener listener) {
        this.startScan(context, listener);
    }

    public FolderCollection folders = new FolderCollection();

    public static void clearInstance() {
        instance = null;
    }

    /**
     * A later call returns the existing scanner and ignores its own context and listener, so only
     * the first caller is notified.
     */
    public static PhotoScanner getInstance(
            final Activity context,
            final ScanListener listener) {
        // The outer check skips locking once a scanner exists. The inner check, under the class
        // lock, keeps two threads that both saw null from starting two scans.
        if (instance == null) {
            synchronized (PhotoScanner.class) {
                if (instance == null) instance = new PhotoScanner(context, listener);
            }
        }
        return instance;
    }

    private void startScan(final Activity context, final ScanListener listener) {
        new Thread(() -> runScan(context, listener)).start();
    }

    private void scanPhotos(Activity context) {
        String[] projections = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.SIZE
        };

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // Rows come newest first by DATE_TAKEN, so the first photo added to each folder, which
        // becomes its cover, is that folder's newest.
        Cursor cursor = contentResolver.query(
                images,
                projections,
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        // A null cursor, or one with no rows, leaves the collection empty; runScan still calls the
        // listener.
        if (cursor != null && cursor.moveToFirst()) {

            String all_folder_name = context.getString(R.string.selector_folder_all_easy_photos);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int dateCreatedColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int mimeTypeColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
            int sizeColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
            int widthColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int heightColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);

            do {
                String filePath = cursor.getString(dataColumn);
                String displayName = cursor.getString(nameColumn);
                long dateCreated = cursor.getLong(dateCreatedColumn);
                String mimeType = cursor.getString(mimeTypeColumn);
                long size = cursor.getInt(sizeColumn);

                // Rows lacking a path or MIME type are skipped, as are paths that are not an
                // existing regular file. In this do-while, continue jumps to moveToNext in the
                // loop condition.
                if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(mimeType)) {
                    continue;
                }

                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);

                File file = new File(filePath);
                if (!file.exists() || !file.isFile()) {
                    continue;
                }

                Photo photo = new Photo(
                        displayName,
                        filePath,
                        dateCreated,
                        width,
                        height,
                        size,
                        mimeType
                );

                // The all-photos folder is created with the first kept photo, before any directory
                // folder, so whenever folders exist it sits at index 0 and getPhotos(0) returns
                // all of them.
                if (folders.isEmpty()) {
                    folders.addFolderIfAbsent(all_folder_name, "", filePath);
                }

                folders.getFolderByKey(all_folder_name).addPhoto(photo);

                // Directory folders are keyed by the name from CommonUtils.lastPathSegment, so two
                // directories yielding the same name share one folder, which keeps the path and
                // cover of the first one seen.
                String folderPath = new File(filePath).getParentFile().getAbsolutePath();
                String folderName = CommonUtils.lastPathSegment(folderPath);
                folders.addFolderIfAbsent(folderName, folderPath, filePath);

                folders.getFolderByKey(folderName).addPhoto(photo);

            } while (cursor.moveToNext());

            cursor.close();
        }
    }

    /**
     * The listener runs on the scan thread after scanPhotos returns, so any view updates in it
     * need posting to the main thread.
     */
    private void runScan(Activity context, ScanListener listener) {
        scanPhotos(context);

        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Returns the collection's live list in creation order; called before onComplete, it may still
     * be growing.
     */
    public ArrayList getFolders() {
        return folders.folders;
    }

    /**
     * The index follows getFolders order; an index out of range throws IndexOutOfBoundsException.
     */
    public ArrayList getPhotos(int index) {
        return folders.getFolder(index).photos;
    }
}
