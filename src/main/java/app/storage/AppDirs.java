/*
 * Returns the package name to use as the folder name. No directory is created or checked here.
 */
package app.storage;

import android.content.Context;

/**
 * The app's own folder name under a storage root.
 */
public final class AppDirs {
    private AppDirs() {
    }

    public static String getCacheDir(Context context) {
        return context.getPackageName();
    }
}
