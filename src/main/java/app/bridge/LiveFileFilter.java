/*
 * Accepts only directories, so a listing of the EPG cache skips plain files.
 */
package app.bridge;

import java.io.File;
import java.io.FileFilter;

/**
 * Takes the day folders of the EPG cache.
 */
public final class LiveFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
