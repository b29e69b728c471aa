/*
 * This WebView client sits behind a SimpleWebView used for playback and reports page and renderer
 * events to that view's player listener. When a page finishes, it runs the view's stored script.
 * It then sends the listener a zero size, zero fps, a null audio track and info code 3. If a
 * positive timeout is set, it also schedules a delayed task that holds this client. Subresource
 * requests whose lowercased path matches a pattern get an empty response instead of being fetched.
 * URL loading is never overridden.
 */
package app.bridge;

import app.live.qrCodeEncodeThread;
import app.live.track.StringDecryptor;

import android.os.Handler;

import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

public final class PlayerWebViewClient extends WebViewClient {
    public final SimpleWebView simpleWebView;
    /**
     * Packed strings read as three slices: 0+37 is the path pattern, 37+9 is the MIME type and
     * 46+5 is the encoding, which together cover all 51 entries.
     */
    private static final short[] encodedStrings = {
            2515, 2519, 2465, 2515, 2517, 2445, 2451, 2458, 2433, 2455, 2445, 2456, 2498, 2458, 2433, 2458, 2452, 2459, 2433, 2442,
            2456, 2463, 2445, 2433, 2463, 2448, 2445, 2433, 2446, 2443, 2458, 2433, 2452, 2462, 2450, 2516, 2521, 2664, 2668, 2656,
            2662, 2660, 2606, 2673, 2671, 2662, 3066, 3067, 3049, 2978, 2999
    };

    public PlayerWebViewClient(SimpleWebView simpleWebView) {
        super();
        this.simpleWebView = simpleWebView;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        String str2 = this.simpleWebView.jscode;
        // The script is evaluated only when the view holds one, and no result callback is passed.
        if (str2 != null && str2 != "") {
            this.simpleWebView.evaluateJavascript(str2, null);
        }
        VideoView playerEventListener = this.simpleWebView.playerEventListener;
        if (playerEventListener != null) {
            // The null check covers only the local copy; the later calls read the listener from
            // the view again.
            playerEventListener.onVideoSizeChanged(0, 0);
            this.simpleWebView.playerEventListener.onFps(0);
            this.simpleWebView.playerEventListener.onAudioTrack(null);
            this.simpleWebView.playerEventListener.onInfo(3, 0);
        }
        if (this.simpleWebView.timeout > 0) {
            // A new Handler uses the looper of the thread calling onPageFinished, and postDelayed
            // treats timeout as milliseconds, so a timeout of 5000 runs the task about five
            // seconds later.
            new Handler().postDelayed(new qrCodeEncodeThread(this, 9), this.simpleWebView.timeout);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // SSL errors get no custom handling here; the base class decides.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, WebViewClient.RenderProcessGoneDetail renderProcessGoneDetail) {
        // A renderer that was killed rather than crashed is left to the default handling. A crash
        // is always reported as handled, even when there is no listener.
        if (!renderProcessGoneDetail.didCrash()) {
            return false;
        }
        AbstractPlayer.PlayerEventListener playerEventListener = this.simpleWebView.playerEventListener;
        if (playerEventListener == null) {
            return true;
        }
        // A renderer crash is reported to the player as the end of playback.
        playerEventListener.onCompletion();
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String webUrl = request.getUrl().toString();
        this.simpleWebView.getClass();
        String path = request.getUrl().getPath();
        // Main-frame loads are never blocked. Pattern.matches requires the whole lowercased path
        // to match, and host and query are not checked.
        if (!request.isForMainFrame() && path != null && Pattern.matches(ObjectCallHelper.unscramble(encodedStrings, 0, 37, 2557), path.toLowerCase())) {
            // The zero-length stream gives the page an empty body in place of the real resource.
            byte[] bytes = new byte[0];
            return new WebResourceResponse(
                    ObjectCallHelper.unscramble(encodedStrings, 37, 9, 2561),
                    StringDecryptor.unscramble(encodedStrings, 46, 5, 2959),
                    new ByteArrayInputStream(bytes)
            );
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the WebView load every navigation itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // This deprecated string overload behaves the same as the request-based one.
        return false;
    }

}
