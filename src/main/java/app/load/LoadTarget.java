/*
 * Adapts Glide's bitmap callbacks to three abstract ones. A ready bitmap goes to onResult as a
 * plain Object, a failure goes to onError and the start of loading goes to onLoading, each with
 * the drawable Glide supplied.
 */
package app.load;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target for a bitmap that hands the result, the failure and the start of loading on.
 */
public abstract class LoadTarget extends CustomTarget<Bitmap> {

    public abstract void onResult(Object resource);

    public abstract void onError(Drawable errorDrawable);

    public abstract void onLoading(Drawable placeholder);

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        onResult(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        onError(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        onLoading(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
