/*
 * Exposes JavaScript-callable methods that let a page inside a SimpleWebView report playback state
 * to the app. Duration and position are written directly onto the web view's fields. Audio-track
 * and video-size reports go to its playerEventListener only when one is set. The scale getter
 * hands the page the shared PlayerState scale type.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import app.shared.PlayerState;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

public final class ChannelViewHolder {

    public final SimpleWebView webView;

    public ChannelViewHolder(SimpleWebView simpleWebView) {
        this.webView = simpleWebView;
    }


    // Requests reported by the page are ignored.
    @JavascriptInterface
    public void addrequest(String url, String headers) {
    }

    // Resources reported by the page are ignored.
    @JavascriptInterface
    public void addresource(String urls) {
    }

    /**
     * Android calls JavascriptInterface methods on a WebView-owned background thread, not the main
     * thread.
     */
    @JavascriptInterface
    public int getscale() {
        return PlayerState.scaleType;
    }

    @JavascriptInterface
    public void setaudio(String audio) {
        VideoView playerEventListener = this.webView.playerEventListener;
        if (playerEventListener != null) {
            playerEventListener.onAudioTrack(audio);
        }
    }

    @JavascriptInterface
    public void setduration(float duration) {
        SimpleWebView webView = this.webView;
        // Infinite and NaN durations are stored as 0, so the duration field only ever holds a
        // finite number.
        if (Float.isInfinite(duration) || Float.isNaN(duration)) {
            webView.duration = 0.0f;
        } else {
            webView.duration = duration;
        }
    }

    @JavascriptInterface
    public void setposition(float position) {
        SimpleWebView webView = this.webView;
        // Position follows the same rule as duration: a non-finite value becomes 0.
        if (Float.isInfinite(position) || Float.isNaN(position)) {
            webView.position = 0.0f;
        } else {
            webView.position = position;
        }
    }

    @JavascriptInterface
    public void setvideo(int videoWidth, int videoHeight) {
        AbstractPlayer.PlayerEventListener playerEventListener = this.webView.playerEventListener;
        // With no listener attached, the size report is dropped rather than throwing.
        if (playerEventListener != null) {
            playerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

}
