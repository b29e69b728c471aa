/*
 * Hosts an embedded X5 web page as a player that stays out of sight and is driven entirely from
 * code. initSettings must run first: it binds a client and a script bridge, then configures
 * cookies, scripting, zoom, images and cache. Playback is read through getduration and
 * getposition, and seek, scale and speed commands are sent as formatted scripts, but only while
 * SafeCallHelper.isActive reports true. reset returns the view to a hidden, cookie-free state for
 * reuse. Each WebView, WebSettings and CookieManager call goes through a static wrapper that runs
 * only when a helper level check passes.
 */
package com.github.tvbox.osc.ui.tv.live;

import app.live.ViewHelper;

import app.epg.PlayerGate;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;
import app.live.track.SafeCallHelper;

import app.bridge.PlayerUtils2;
import app.bridge.PlayerWebViewClient;
import app.bridge.ChannelViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

public class SimpleWebView extends WebView {

    /**
     * Script text stored by setJscode; reset leaves it in place.
     */
    public String jscode;
    public String regex;
    /**
     * Wait in milliseconds or other units as the caller chooses; setTimeout keeps it at zero or
     * above, and reset returns it to 0.
     */
    public long timeout = 0;
    /**
     * Starts true and reset sets it back to true; getduration and getposition read activity
     * through SafeCallHelper.isActive, not through this field.
     */
    public boolean active = true;
    /**
     * Filled by initSettings from getCookieManagerSafe, so it is null if that gate fails; reset
     * and initSettings fetch the manager through ViewHelper.cookieManagerOf instead.
     */
    public CookieManager cookieManager;
    public float duration;
    public float position;
    /**
     * Set by setPlayerEventListener and cleared by reset.
     */
    public VideoView playerEventListener;

    /**
     * Only this constructor also calls FlagGateA.init; the two XML-style constructors call only
     * CastHelper.bind.
     */
    public SimpleWebView(@NonNull Context context) {
        super(context);
        CastHelper.bind(this);
        FlagGateA.init(this);
    }

    public SimpleWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        CastHelper.bind(this);
    }

    public SimpleWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CastHelper.bind(this);
    }

    /**
     * Any exception thrown along the way, such as a null WebSettings from getSettingsSafe being
     * cast and used, skips every later step and is logged rather than rethrown.
     */
    public final void initSettings() {
        try {
            cookieManager = getCookieManagerSafe();
            setWebViewClientSafe(SimpleWebView.this, new PlayerWebViewClient(this));
            // The bridge name given to the page's scripts is decoded from codeTable using three
            // fixed numbers.
            addJavascriptInterfaceSafe(SimpleWebView.this, new ChannelViewHolder(this), CastHelper.decode(getCodeTable(), 122, 3, 1335));
            ObfuscationHelpers.setLayer(this,2,null);
            ObfuscationHelpers.setBoolValue(this,false);
            SafeCallHelper.setBool(this,false);
            ObjectCallHelper.setEnabledFlag(this,false);
            FlagGateA.setFlag(this,false);
            CastHelper.setEnabled(this,false);
            ObjectCallHelper.clearState(this);
            setBackgroundColorSafe(SimpleWebView.this, Color.BLACK);
            // Every settings call below uses this one object, so a null here makes the first call
            // that reaches it throw into the catch.
            WebSettings webSettings = getSettingsSafe(SimpleWebView.this);
            setDatabaseEnabledSafe(webSettings, true);
            setDomStorageEnabledSafe(webSettings, true);
            setJavaScriptEnabledSafe(webSettings, true);
            setUseWideViewPortSafe(webSettings, true);
            setLoadWithOverviewModeSafe(webSettings, true);
            setSupportZoomSafe(webSettings, false);
            setBuiltInZoomControlsSafe(webSettings, false);
            setDisplayZoomControlsSafe(webSettings, false);
            // initSettings and reset decode different user-agent strings, so a reset view reports
            // a different agent until initSettings runs again.
            setUserAgentSafe(webSettings, ViewHelper.decode(getCodeTable(), 125, 111, 2713));
            setMediaGestureSafe(webSettings, false);
            // Together with the next line, images are neither loaded automatically nor fetched
            // from the network, which keeps the page to its scripts and media.
            setLoadsImagesAutomaticallySafe(webSettings, false);
            setBlockNetworkImageSafe(webSettings, true);
            setAcceptCookieSafe(ViewHelper.cookieManagerOf(this), true);
            // The extension is fetched twice; a null result skips only the picture-model step.
            if (getSettingsExtensionSafe(SimpleWebView.this) != null)
                setPicModelSafe(getSettingsExtensionSafe(SimpleWebView.this), 2);
            setCacheModeSafe(webSettings, -1);
            setAppCacheEnabledSafe(webSettings, true);
            setMixedContentModeSafe(webSettings, 0);
            // lowRenderPriority can return null, which is then passed on to setRenderPriority.
            setRenderPrioritySafe(webSettings, lowRenderPriority());
        } catch (Exception e) {
            // The log line is a decoded prefix followed by the exception text, sent under
            // LiveUtils.logTag().
            StringBuilder sb = new StringBuilder(SafeCallHelper.decode(getCodeTable(), 236, 13, 765));
            LiveUtils.appendText(sb,SafeCallHelper.errorText(e));
            String str = PlayerGate.toStringOf(sb);
            ObjectCallHelper.logError(LiveUtils.logTag(), str);
        }
    }

    public final boolean hasCookieManager() {
        // Looks up the reference through FlagGateA rather than reading the cookieManager field.
        return FlagGateA.cookieManagerRef(this) != null;
    }

    // Consumes key-down presses of DPAD center and enter.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        // 0 is the value of KeyEvent.ACTION_DOWN; the matching key-up events are not caught here
        // and still reach super.
        if (ViewHelper.actionOf(event) == 0) {
            if (FlagGateA.keyCodeOf(event) == KeyEvent.KEYCODE_DPAD_CENTER || FlagGateA.keyCodeOf(event) == KeyEvent.KEYCODE_ENTER)
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Returning true stops touches from reaching child views, and onTouchEvent below returns
     * false, so this view does not take them either and the parent gets them back.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setPlayerEventListener(VideoView playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    // Stops loading, clears cookies and returns the view to its initial hidden state.
    public final void reset() {
        stopLoadingSafe(SimpleWebView.this);
        // Loading stops first so that the decoded address loaded next is not overtaken by a page
        // still in flight.
        loadUrlSafe(SimpleWebView.this, LiveUtils.decode(getCodeTable(),0,11,1052));
        // A null callback means the result is not awaited; flush then asks the manager to write
        // the cleared store.
        removeAllCookiesSafe(ViewHelper.cookieManagerOf(this), null);
        flushSafe(ViewHelper.cookieManagerOf(this));
        setUserAgentSafe(getSettingsSafe(SimpleWebView.this), ViewHelper.decode(getCodeTable(), 11, 111, 1874));
        // The fields below return to their declared defaults except jscode and cookieManager,
        // which keep their values.
        playerEventListener = null;
        timeout = 0;
        regex = null;
        duration = 0;
        position = 0;
        active = true;
        // Hidden with GONE, so it takes no layout space until a caller shows it again.
        setVisibilitySafe(SimpleWebView.this, View.GONE);
    }

    public void setJscode(String jscode) {
        this.jscode = jscode;
    }

    /**
     * Negative input is clamped: setTimeout(-5) stores 0, while setTimeout(3000) stores 3000.
     */
    public void setTimeout(long timeout) {
        if (timeout >= 0) {
            this.timeout = timeout;
        } else {
            this.timeout = 0;
        }
    }

    /**
     * Reads the value through PlayerGate.durationOf rather than the duration field and scales it
     * by 1000 with truncation, so 12.3456 becomes 12345; a value of zero or less, or an inactive
     * view, gives 0.
     */
    public long getduration() {
        if (PlayerGate.durationOf(this) > 0 && SafeCallHelper.isActive(this)) {
            return (long) (PlayerGate.durationOf(this) * 1000);
        } else
            return 0;
    }

    public long getposition() {
        if (ObfuscationHelpers.positionOf(this) > 0 && SafeCallHelper.isActive(this)) {
            return (long) (ObfuscationHelpers.positionOf(this) * 1000);
        } else
            return 0;
    }

    /**
     * Integer division drops the sub-unit remainder, so 61999 becomes 61 before it is placed into
     * the decoded script template. The script string is built even when the view is inactive, but
     * it is only evaluated when active.
     */
    public void setposition(long position) {
        String url = PlayerGate.format(ViewHelper.decode(getCodeTable(), 249, 27, 1197), new Object[]{ObfuscationHelpers.boxLong(position/1000)});
        if (SafeCallHelper.isActive(this))
            evaluateJavascriptSafe(SimpleWebView.this, url, null);
    }

    /**
     * The int scale is boxed and formatted into its own decoded template; nothing is sent while
     * SafeCallHelper.isActive is false.
     */
    public void setscale(int scale) {
        String url = PlayerGate.format(WidgetHelper.decode(getCodeTable(), 276, 24, 519), new Object[]{CastHelper.boxInt(scale)});
        if (SafeCallHelper.isActive(this))
            evaluateJavascriptSafe(SimpleWebView.this, url, null);
    }

    /**
     * The float speed is boxed and formatted into a decoded template and then evaluated with a
     * null callback, so any result the script returns is dropped.
     */
    public void setspeed(float speed) {
        String url = PlayerGate.format(LiveUtils.decode(getCodeTable(), 300, 24, 2908), new Object[]{CastHelper.boxFloat(speed)});
        if (SafeCallHelper.isActive(this))
            evaluateJavascriptSafe(SimpleWebView.this, url, null);
    }

    public void setSnifferListener(PlayerUtils2 snifferListener) {
        synchronized (this) {
        }
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    /**
     * Source for every decoded string in this class; each decode call passes this array plus three
     * fixed numbers.
     */
    private static final short[] codeTable={1149, 1150, 1139, 1129, 1128, 1062, 1150, 1136, 1149, 1138, 1143, 1823, 1853, 1832, 1851, 1854, 1854, 1843, 1917, 1895, 1916, 1890, 1906, 1914, 1797, 1851, 1852, 1846, 1853, 1829, 1825, 1906, 1820, 1798, 1906, 1891, 1890, 1916, 1890, 1897, 1906, 1797, 1851, 1852, 1892, 1894, 1897, 1906, 1834, 1892, 1894, 1915, 1906, 1811, 1826, 1826, 1854, 1847, 1797, 1847, 1840, 1817, 1851, 1830, 1917, 1895, 1889, 1893, 1916, 1889, 1892, 1906, 1914, 1817, 1818, 1798, 1823, 1822, 1918, 1906, 1854, 1851, 1849, 1847, 1906, 1813, 1847, 1841, 1849, 1853, 1915, 1906, 1809, 1850, 1824, 1853, 1855, 1847, 1917, 1891, 1889, 1889, 1916, 1890, 1916, 1890, 1916, 1890, 1906, 1793, 1843, 1844, 1843, 1824, 1851, 1917, 1895, 1889, 1893, 1916, 1889, 1892, 1372, 1346, 1294, 2772, 2806, 2787, 2800, 2805, 2805, 2808, 2742, 2732, 2743, 2729, 2745, 2737, 2766, 2800, 2807, 2813, 2806, 2798, 2794, 2745, 2775, 2765, 2745, 2728, 2729, 2743, 2729, 2722, 2745, 2766, 2800, 2807, 2735, 2733, 2722, 2745, 2785, 2735, 2733, 2736, 2745, 2776, 2793, 2793, 2805, 2812, 2766, 2812, 2811, 2770, 2800, 2797, 2742, 2732, 2730, 2734, 2743, 2730, 2735, 2745, 2737, 2770, 2769, 2765, 2772, 2773, 2741, 2745, 2805, 2800, 2802, 2812, 2745, 2782, 2812, 2810, 2802, 2806, 2736, 2745, 2778, 2801, 2795, 2806, 2804, 2812, 2742, 2728, 2730, 2730, 2743, 2729, 2743, 2729, 2743, 2729, 2745, 2762, 2808, 2815, 2808, 2795, 2800, 2742, 2732, 2730, 2734, 2743, 2730, 2735, 650, 664, 671, 651, 660, 664, 650, 20704, 23350, 20971, 21255, -26652, 733, 1223, 1228, 1243, 1228, 1246, 1230, 1247, 1220, 1245, 1241, 1175, 1165, 1246, 1224, 1241, 1245, 1218, 1246, 1220, 1241, 1220, 1218, 1219, 1157, 1160, 1225, 1156, 621, 614, 625, 614, 628, 612, 629, 622, 631, 627, 573, 551, 628, 610, 627, 628, 612, 614, 619, 610, 559, 546, 611, 558, 2870, 2877, 2858, 2877, 2863, 2879, 2862, 2869, 2860, 2856, 2918, 2940, 2863, 2873, 2856, 2863, 2860, 2873, 2873, 2872, 2932, 2937, 2874, 2933};

    public static short[] getCodeTable() {
        if (ObfuscationHelpers.sdkLevel() > 0)
            return codeTable;
        return null;
    }

    /**
     * Every wrapper from here down takes its target as Object and casts it, so a wrong type throws
     * ClassCastException only when the gate passes; when the gate fails, the call is silently
     * skipped.
     */
    public static void stopLoadingSafe(Object object) {
        if (UiCompatHelper.webLevel() > 0)
            ((WebView) object).stopLoading();
    }

    public static void loadUrlSafe(Object object, Object object2) {
        if (LiveUtils.sdkLevelOf() <= 0)
            ((WebView) object).loadUrl((String) object2);
    }

    public static void removeAllCookiesSafe(Object object, Object object2) {
        if (UiCompatHelper.webLevel() >= 0)
            ((CookieManager) object).removeAllCookies((ValueCallback) object2);
    }

    /**
     * Returns null when StringDecryptor.renderLevel() is positive, which leaves the cookieManager
     * field null.
     */
    public static CookieManager getCookieManagerSafe() {
        if (StringDecryptor.renderLevel() <= 0)
            return CookieManager.getInstance();
        return null;
    }

    public static void flushSafe(Object object) {
        if (ObfuscationHelpers.sdkLevel() > 0)
            ((CookieManager) object).flush();
    }

    public static void setAcceptCookieSafe(Object object, boolean accept) {
        if (ObjectCallHelper.compatLevel() < 0)
            ((CookieManager) object).setAcceptCookie(accept);
    }

    public static void setVisibilitySafe(Object object, int visibility) {
        if (ViewHelper.settingsLevel() < 0)
            ((WebView) object).setVisibility(visibility);
    }

    public static void setWebViewClientSafe(Object object, Object object2) {
        if (ViewHelper.settingsLevel() <= 0)
            ((WebView) object).setWebViewClient((WebViewClient) object2);
    }

    public static void addJavascriptInterfaceSafe(Object object, Object object2, Object object3) {
        if (PlayerGate.versionLevel() > 0)
            ((WebView) object).addJavascriptInterface(object2, (String) object3);
    }

    /**
     * Returns null when UiCompatHelper.webLevel() is not positive; initSettings and reset then
     * pass null to the settings wrappers.
     */
    public static WebSettings getSettingsSafe(Object object) {
        if (UiCompatHelper.webLevel() > 0)
            return ((WebView) object).getSettings();
        return null;
    }

    public static void setBackgroundColorSafe(Object object, int color) {
        if (StringDecryptor.renderLevel() <= 0)
            ((WebView) object).setBackgroundColor(color);
    }

    public static void setDatabaseEnabledSafe(Object object, boolean enabled) {
        if (CastHelper.dbLevel() < 0)
            ((WebSettings) object).setDatabaseEnabled(enabled);
    }

    public static void setDomStorageEnabledSafe(Object object, boolean enabled) {
        if (ObjectCallHelper.compatLevel() <= 0)
            ((WebSettings) object).setDomStorageEnabled(enabled);
    }

    public static void setJavaScriptEnabledSafe(Object object, boolean enabled) {
        if (PlayerGate.versionLevel() > 0)
            ((WebSettings) object).setJavaScriptEnabled(enabled);
    }

    public static void setUseWideViewPortSafe(Object object, boolean enabled) {
        if (ViewHelper.settingsLevel() <= 0)
            ((WebSettings) object).setUseWideViewPort(enabled);
    }

    public static void setLoadWithOverviewModeSafe(Object object, boolean enabled) {
        if (ViewHelper.settingsLevel() <= 0)
            ((WebSettings) object).setLoadWithOverviewMode(enabled);
    }

    public static void setSupportZoomSafe(Object object, boolean enabled) {
        if (UiCompatHelper.webLevel() >= 0)
            ((WebSettings) object).setSupportZoom(enabled);
    }

    public static void setBuiltInZoomControlsSafe(Object object, boolean enabled) {
        if (FlagGateA.featureLevel() <= 0)
            ((WebSettings) object).setBuiltInZoomControls(enabled);
    }

    public static void setDisplayZoomControlsSafe(Object object, boolean enabled) {
        if (ObjectCallHelper.compatLevel() < 0)
            ((WebSettings) object).setDisplayZoomControls(enabled);
    }

    public static void setMediaGestureSafe(Object object, boolean enabled) {
        if (CastHelper.dbLevel() < 0)
            ((WebSettings) object).setMediaPlaybackRequiresUserGesture(enabled);
    }

    public static void setUserAgentSafe(Object object, Object object2) {
        if (ObjectCallHelper.compatLevel() <= 0)
            ((WebSettings) object).setUserAgentString((String) object2);
    }

    public static void setLoadsImagesAutomaticallySafe(Object object, boolean enabled) {
        if (WidgetHelper.cacheLevel() <= 0)
            ((WebSettings) object).setLoadsImagesAutomatically(enabled);
    }

    public static void setBlockNetworkImageSafe(Object object, boolean enabled) {
        if (FlagGateA.featureLevel() < 0)
            ((WebSettings) object).setBlockNetworkImage(enabled);
    }

    /**
     * Returns null when FlagGateA.featureLevel() is positive, which makes initSettings skip
     * setPicModelSafe.
     */
    public static IX5WebSettingsExtension getSettingsExtensionSafe(Object object) {
        if (FlagGateA.featureLevel() <= 0)
            return ((WebView) object).getSettingsExtension();
        return null;
    }

    public static void setPicModelSafe(Object object, int model) {
        if (PlayerGate.versionLevel() > 0)
            ((IX5WebSettingsExtension) object).setPicModel(model);
    }

    public static void setCacheModeSafe(Object object, int mode) {
        if (ObjectCallHelper.compatLevel() <= 0)
            ((WebSettings) object).setCacheMode(mode);
    }

    public static void setAppCacheEnabledSafe(Object object, boolean enabled) {
        if (PlayerGate.versionLevel() > 0)
            ((WebSettings) object).setAppCacheEnabled(enabled);
    }

    public static void setMixedContentModeSafe(Object object, int mode) {
        if (PlayerGate.versionLevel() >= 0)
            ((WebSettings) object).setMixedContentMode(mode);
    }

    public static void setRenderPrioritySafe(Object object, Object priority) {
        if (ObfuscationHelpers.sdkLevel() > 0)
            ((WebSettings) object).setRenderPriority((WebSettings.RenderPriority) priority);
    }

    /**
     * The casts also cover a null script or callback; a null callback means no result is
     * delivered.
     */
    public static void evaluateJavascriptSafe(Object object, Object object2, Object object3) {
        if (ObfuscationHelpers.sdkLevel() >= 0)
            ((WebView) object).evaluateJavascript((String) object2, (ValueCallback<String>) object3);
    }

    /**
     * Gives RenderPriority.LOW only when StringDecryptor.renderLevel() is negative, and null in
     * every other case.
     */
    public static WebSettings.RenderPriority lowRenderPriority() {
        if (StringDecryptor.renderLevel() < 0)
            return WebSettings.RenderPriority.LOW;
        return null;
    }
}
