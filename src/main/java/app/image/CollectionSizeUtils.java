package app.image;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * instance and all fields stay null until other code assigns them.
 */
public final class CollectionSizeUtils {

    public static CollectionSizeUtils instance;
    public com.github.tvbox.osc.base.BaseConfig config;
    public SimpleWebView webView;

}
