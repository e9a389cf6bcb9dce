/*
 * Keeps one global, ordered photo selection and keeps each photo's selected flag in step with
 * membership in that list.
 */
package photo.picker;

import com.norbetec.capi.bean.model.Photo;

import java.util.ArrayList;

public abstract class SelectedPhotos {
    public static ArrayList selectedPhotos = new ArrayList();

    public static void select(Photo photo) {
        photo.selected = true;
        selectedPhotos.add(photo);
    }

    public static void clearSelection() {
        selectedPhotos.clear();
    }

    public static int count() {
        return selectedPhotos.size();
    }

    /**
     * Gives the 1-based position as text: the third selected photo yields "3", and a photo not in
     * the list yields "0" because indexOf returns -1.
     */
    public static String getSelectionIndex(Photo item) {
        int index = selectedPhotos.indexOf(item);
        return String.valueOf(index + 1);
    }

    public static boolean isSelectionEmpty() {
        return selectedPhotos.isEmpty();
    }

    public static void deselectAll() {
        // The size is read once and index 0 is removed that many times, because each removal
        // shifts the rest of the list forward.
        for (int i = 0, count = selectedPhotos.size(); i < count; i++) {
            deselectAt(0);
        }
    }

    public static void deselectAt(int index) {
        Photo item = (Photo) selectedPhotos.get(index);
        deselect(item);
    }

    public static void deselect(Photo photo) {
        photo.selected = false;
        selectedPhotos.remove(photo);
    }
}
