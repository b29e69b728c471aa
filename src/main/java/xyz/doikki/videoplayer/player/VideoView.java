/*
 * A video view that plays through either the native media player or an embedded web page. Each
 * control call goes to the native player while it is in a playback state. Otherwise it falls back
 * to the web view, but only once setWebView has supplied one and that view has a cookie manager.
 * The page also reports its audio track and frame rate back through onAudioTrack and onFps, which
 * the getters then return.
 */
package xyz.doikki.videoplayer.player;

import app.bridge.AppConfig;
import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import app.EpgCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.orhanobut.hawk.Hawk;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class VideoView extends BaseVideoView<AbstractPlayer> {
    /**
     * Stays null until setWebView runs, so every web branch below does nothing before then.
     */
    SimpleWebView mWebView;

    private String audioTrack;
    private int videoFps;

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isInStartAbortState() {
        // An aborted start counts like idle, so start() can run startPlay again.
        return mCurrentPlayState == STATE_START_ABORT;
    }

    @Override
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            // The native reading is also cached in mCurrentPosition; the web position is returned
            // without caching.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            return mCurrentPosition;
        } else if (mWebView != null && mWebView.hasCookieManager()) {
            return mWebView.getposition();
        }
        // Neither source is playing, for example before preparation, so 0 is reported.
        return 0;
    }

    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        } else if (mWebView != null && mWebView.hasCookieManager()) {
            return mWebView.getduration();
        }
        return 0;
    }

    public AbstractPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public float getSpeed() {
        LiveChannelItem item = LivePlayActivity.liveState.currentItem;
        // For a live channel whose URL starts with "webview", the speed comes from the Hawk key
        // GET_VIDEO_SPEED, or 1.0f if that key is unset, instead of from the player.
        if (item != null && item.getUrl().startsWith("webview")) {
            AppConfig.getInstance();
            return Hawk.get("GET_VIDEO_SPEED", 1.0f);
        }
        return super.getSpeed();
    }

    @Override
    public boolean isPlaying() {
        // Because && binds tighter than ||, this is true when the native player is playing, or
        // when a web view with a cookie manager is active.
        return isInPlaybackState() && mMediaPlayer.isPlaying() || (mWebView != null && mWebView.hasCookieManager() && mWebView.active);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        // The size is recorded even when no render view exists or a page is playing.
        mVideoSize[0] = videoWidth;
        mVideoSize[1] = videoHeight;
        if (mRenderView != null) {
            // A playing page draws itself, so the render view keeps its old scale and size.
            if (mWebView != null && mWebView.hasCookieManager()) {
                return;
            }
            mRenderView.setScaleType(mCurrentScreenScaleType);
            mRenderView.setVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void pause() {
        // A paused or unprepared native player falls through to the page's pause().
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            // Focus is only abandoned when not muted, since a muted player is not expected to hold
            // it.
            if (mAudioFocusHelper != null && !isMute()) {
                mAudioFocusHelper.abandonFocus();
            }
            mPlayerContainer.setKeepScreenOn(false);
        } else if (mWebView != null && mWebView.hasCookieManager()) {
            mWebView.evaluateJavascript("javascript: pause()", new EpgCallback(mWebView, 1));
        }
    }

    @Override
    public void seekTo(long msec) {
        // These are two separate checks, not else-if, so both the native player and the page can
        // receive the same seek.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        }
        if (mWebView != null && mWebView.hasCookieManager()) {
            mWebView.setposition(msec);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The base class stores the speed first; the page then gets the same value.
        super.setSpeed(speed);
        if (mWebView != null && mWebView.hasCookieManager()) {
            mWebView.setspeed(speed);
        }
    }

    @Override
    public void setScreenScaleType(int screenScaleType) {
        super.setScreenScaleType(screenScaleType);
        // A playing page gets the scale too, as it gets the speed.
        if (mWebView != null && mWebView.hasCookieManager()) {
            mWebView.setscale(screenScaleType);
        }
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController mediaController) {
        // The old controller is detached first, so passing null leaves the view with no
        // controller.
        removeView(mVideoController);
        mVideoController = mediaController;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mVideoController, params);
        }
    }

    /** The audio track a web page reports. */
    public void onAudioTrack(String track) {
        audioTrack = track;
    }

    /** The frame rate a web page reports. */
    public void onFps(float fps) {
        // A fractional rate is truncated, so 29.97 becomes 29.
        videoFps = (int) fps;
    }

    public String getAudioTrack() {
        return audioTrack;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setWebView(SimpleWebView webView) {
        // Only the first web view is kept; later calls are ignored, even with a different view.
        if (mWebView == null) {
            mWebView = webView;
            // The one shared web view may still sit in an earlier screen's player.
            if (mWebView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mPlayerContainer.addView(mWebView);
        }
    }

    @Override
    public void start() {
        // Idle or aborted starts begin playback from scratch, a native playback state resumes, and
        // otherwise the page's play() is run.
        if (isInIdleState() || isInStartAbortState()) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        } else if (mWebView != null && mWebView.hasCookieManager()) {
            mWebView.evaluateJavascript("javascript: play()", new EpgCallback(mWebView, 0));
        }
    }

    /** Builds the render view again from the current render view factory. */
    public void initRenderView() {
        if (mRenderView != null) {
            // The old view is taken out of the container and released, then set to null so that no
            // stale reference survives.
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
            mRenderView = null;
        }
        // Without a player, no new display is added until one exists.
        if (mMediaPlayer != null) {
            addDisplay();
        }
    }

    /** The tracks of the playing stream, or null when its player cannot tell them. */
    public TrackInfo getTrackData() {
        // Only these two player types expose track data; any other player yields null.
        if (mMediaPlayer instanceof EXOmPlayer) {
            return ((EXOmPlayer) mMediaPlayer).getTrackInfo();
        }
        if (mMediaPlayer instanceof IjkmPlayer) {
            return ((IjkmPlayer) mMediaPlayer).getTrackInfo();
        }
        return null;
    }
}
