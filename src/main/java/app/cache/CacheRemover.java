/*
 * Deletes a file or a whole folder tree, depth first, so every folder is already empty by the time
 * it is deleted itself.
 */
package app.cache;

import java.io.File;

/**
 * Deletes a cached file, or a cached folder with everything in it.
 */
public final class CacheRemover {
    private CacheRemover() {
    }

    public static void remove(File file) {
        // listFiles returns null for a plain file or an unreadable path, so those go straight to
        // the delete below.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        file.delete();
    }
}
