/*
 * A Runnable that saves a Bitmap as PNG on whatever thread runs it, choosing the file by mode.
 * Mode 1 treats url as a folder and writes the background file there. Any other mode names the
 * file after the MD5 hex of url inside LocalLiveLoader.localDirPath. Only mode 0 records the saved
 * path in LiveConfigLoader.fileIndex, keyed by url.
 */
package app.image;

import android.graphics.Bitmap;

import app.bridge.CatchupUtils;
import app.bridge.LiveConfigLoader;
import app.bridge.LocalLiveLoader;

import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a loaded image to disk: mode 1 is the start screen's background, saved in the folder
 * given where the start screen reads it next time; mode 0 is a channel logo from an address,
 * saved in the logo folder and remembered for that address.
 */
public final class BitmapCacheTask implements Runnable {
    public final Bitmap bitmap;
    public final String url;
    public final int mode;

    public BitmapCacheTask(Bitmap bitmap, String url, int mode) {
        this.bitmap = bitmap;
        this.url = url;
        this.mode = mode;
    }

    /** The start screen's background file inside the given folder. */
    public static File backgroundFile(String folder) {
        // UiTaskRunnable's default case deletes this same file.
        return new File(folder + LiveUtils.decode(LoginActivity.encodedData(), 132, 9, 1696));
    }

    @Override
    public void run() {
        // The MD5 hex gives a fixed name per address, so saving the same address again overwrites
        // the same logo file.
        File file = mode == 1 ? backgroundFile(url)
                : new File(LocalLiveLoader.localDirPath, CatchupUtils.hashHex(url, "MD5") + ".png");
        // Missing folders are created, and the mkdirs result is not checked, so a failure shows up
        // as an exception from the stream below.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A partly written file is removed so it is not read later, and the index is left
            // unchanged.
            file.delete();
            return;
        }
        // Only mode 0 is indexed; the mode 1 file is found again by its fixed name.
        if (mode == 0) {
            LiveConfigLoader.fileIndex.put(url, file.getAbsolutePath());
        }
    }
}
