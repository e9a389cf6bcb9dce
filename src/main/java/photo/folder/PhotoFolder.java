/*
 * Holds one named folder of photos along with its path and cover, and lets photos be appended or
 * inserted at a position.
 */
package photo.folder;

import com.norbetec.capi.bean.model.Photo;

import java.util.ArrayList;

public class PhotoFolder {
    public String name;
    public String path;
    public String cover;
    public ArrayList photos;

    PhotoFolder(String name, String path, String cover) {
        this.name = name;
        this.path = path;
        this.cover = cover;
        this.photos = new ArrayList();
    }

    /**
     * Inserting shifts the photo at index and every later photo one place right.
     */
    public void addPhoto(int index, Photo photo) {
        photos.add(index, photo);
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);

    }
}
