/*
 * Load target for one URL. A loaded bitmap goes to a BitmapCacheTask in mode 1, and a failure
 * submits a UiTaskRunnable with code 11. Loading placeholders are ignored.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.executors.TaskExecutor;
import app.live.UiTaskRunnable;
import app.load.LoadTarget;

public final class BitmapCallback extends LoadTarget {

    public final String url;

    public BitmapCallback(String str) {
        this.url = str;
    }

    @Override
    public final void onResult(Object bitmap) {
        // Unlike BaseDialog, this path checks no cache switch or file index before submitting.
        TaskExecutor.submit(new BitmapCacheTask((Bitmap) bitmap, this.url, 1));
    }

    @Override 
    public final void onError(Drawable errorDrawable) {
        TaskExecutor.submit(new UiTaskRunnable(this.url, 11));
    }

    @Override 
    public final void onLoading(Drawable placeholder) {
    }
}
