/*
 * Render factory whose views draw video on a SurfaceView. The view sizes itself through
 * MeasureHelper from the video size, rotation and scale type it is given. It links the player to
 * its surface through a holder callback registered at construction. The player has to be attached
 * before the surface is created, because only surfaceCreated passes the holder to the player.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.MeasureHelper;
import xyz.doikki.videoplayer.render.RenderViewFactory;

/**
 * Makes the surface render view: the picture drawn on a SurfaceView, scaled like the texture one.
 */
public final class SurfaceRenderViewFactory extends RenderViewFactory {
    @Override
    public IRenderView createRenderView(Context context) {
        return new SurfaceRenderView(context);
    }

    /**
     * The view implements the holder callback itself, so surface lifecycle events reach the
     * attached player without a separate object.
     */
    static final class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
        private final MeasureHelper measureHelper = new MeasureHelper();
        /**
         * Set by attachToPlayer and null until then. While it is null, surfaceCreated skips
         * setDisplay.
         */
        private AbstractPlayer player;

        SurfaceRenderView(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            this.player = player;
        }

        @Override
        public void setVideoSize(int width, int height) {
            // A zero or negative size is ignored, so the last valid size keeps driving layout.
            if (width > 0 && height > 0) {
                measureHelper.setVideoSize(width, height);
                requestLayout();
            }
        }

        @Override
        public void setVideoRotation(int degree) {
            measureHelper.setVideoRotation(degree);
            // The view itself is rotated as well as the measure, so the picture turns on screen
            // and not only in the computed size.
            setRotation(degree);
        }

        @Override
        public void setScaleType(int scaleType) {
            measureHelper.setScreenScale(scaleType);
            requestLayout();
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public Bitmap doScreenShot() {
            return null;
        }

        @Override
        public void release() {
            // Removing the callback stops later surface events from reaching the player after
            // release.
            getHolder().removeCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureHelper returns width then height in a two-element array, computed from the
            // parent's specs together with the stored video size, rotation and scale.
            int[] size = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(size[0], size[1]);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
