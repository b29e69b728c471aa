/*
 * Runs with the web page's reply to a play or pause request, ignores the returned string, and sets
 * webView.active true only for kind 0; any other kind sets it false.
 */
package app;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * The answer to the web page's play (kind 0) or pause (kind 1) call: the web view is marked
 * playing or paused, which VideoView.isPlaying reads.
 */
public final class EpgCallback implements ValueCallback<String> {
    public final SimpleWebView webView;
    public final int kind;

    public EpgCallback(SimpleWebView webView, int kind) {
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(String result) {
        webView.active = kind == 0;
    }
}
