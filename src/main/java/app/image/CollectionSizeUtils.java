/*
 * Holds a static instance slot plus mutable AppConfig and SimpleWebView references.
 */
package app.image;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

public final class CollectionSizeUtils {

    public static CollectionSizeUtils instance;
    public app.bridge.AppConfig config;
    public SimpleWebView webView;

}
