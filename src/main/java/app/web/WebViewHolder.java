/*
 * Singleton whose webView field is set and read by other screens. Its context is taken from
 * App.instance when the holder is first used, so it is null if that happens before the
 * application's onCreate.
 */
package app.web;

import android.content.Context;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * The one web view of the web player, kept across screens, and the context it is made with.
 */
public final class WebViewHolder {
    public static final WebViewHolder INSTANCE = new WebViewHolder();
    public final Context context = App.instance;
    public SimpleWebView webView;

    private WebViewHolder() {
    }
}
