/*
 * Keeps photo folders in insertion order in a list for index lookups, with a parallel map from
 * folder name to the same folder objects.
 */
package photo.folder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FolderCollection {
    /**
     * Index i here matches the order in which addFolderIfAbsent created folders.
     */
    public ArrayList folders = new ArrayList();
    /**
     * Keyed by folder name, not path, despite its name.
     */
    private LinkedHashMap foldersByPath = new LinkedHashMap<>();

    private void addFolder(PhotoFolder folder) {
        foldersByPath.put(folder.name, folder);
        folders.add(folder);
    }

    /**
     * A name already present is ignored, so the first folder's path and cover stay unchanged.
     */
    public void addFolderIfAbsent(String name, String path, String cover) {
        if(foldersByPath.get(name)==null) addFolder(new PhotoFolder(name, path, cover));
    }

    public PhotoFolder getFolder(int index) {
        return (PhotoFolder) folders.get(index);
    }

    /**
     * Returns null for an unknown name.
     */
    public PhotoFolder getFolderByKey(String key) {
        return (PhotoFolder) foldersByPath.get(key);
    }

    public boolean isEmpty() {
        return folders.isEmpty();
    }
}
