/*
 * Receives a loaded bitmap for one URL and may queue it for caching. When the image-cache setting
 * is on and the URL is absent from LiveConfigLoader.fileIndex, it passes the bitmap to a
 * BitmapCacheTask in mode 0 on the shared executor.
 */
package app.image;

import app.bridge.AppConfig;
import app.bridge.LiveConfigLoader;
import app.executors.TaskExecutor;

import android.graphics.Bitmap;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

public final class BaseDialog {

    public final String url;

    public BaseDialog(String str) {
        this.url = str;
    }

    public final void onResult(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        String string = url;
        // The Hawk entry is the cache switch. If it is unset, AppConfig's LiveOverlayHost value is
        // the default, and any nonzero value enables caching.
        if (Hawk.get("图片缓存开关", Integer.valueOf(AppConfig.getInstance().LiveOverlayHost)).intValue() != 0) {
            HashMap hashMap = LiveConfigLoader.fileIndex;
            if (!hashMap.containsKey(string)) {
                TaskExecutor.getExecutor().execute(new BitmapCacheTask(bitmap, string, 0));
            }
        }
    }
}
