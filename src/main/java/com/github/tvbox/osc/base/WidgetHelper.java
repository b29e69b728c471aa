/*
 * Static wrappers that each run one platform or collection call, such as setting a paint color,
 * loading a drawable, reading display metrics, starting a fragment transaction or sizing a list,
 * but only when a gate value passes a comparison; otherwise they return null or 0 or do nothing.
 * Most wrappers use gateValue here or a flag method of another class, each with its own
 * comparison. Arguments arrive as Object and are cast inside, so a wrong type fails only when the
 * gate passes. The last two groups re-expose the decoder, the gate and several wrappers under
 * extra names.
 */
package com.github.tvbox.osc.base;

import app.epg.EpgDataSource;


import app.live.CacheStore;
import app.live.CrashGate;

import app.epg.PlayerGate;

import app.live2.LiveChannelState;

import app.live.track.ObjectGate;
import app.live.track.ListGate;

import app.bridge.LocalLiveLoader;
import app.bridge.ThemeDrawableHelper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.io.File;

/**
 * Static helpers that wrap field reads and method calls behind gate checks.
 */
public class WidgetHelper {

    /**
     * Public and mutable, so any caller that changes it changes gateValue and every alias below
     * that forwards to it.
     */
    public static int gateSeed = 813;
    /**
     * The mask has its sign bit set, so any non-negative seed gives a negative result: 813 (0x32D)
     * XOR 0xFFFFFF42 is 0xFFFFFC6F, which is -913, and every "gateValue() <= 0" check passes. A
     * negative seed flips the sign bit and makes those wrappers return 0 or null.
     */
    public static int gateValue() { return gateSeed ^ 0xFFFFFF42; }

    /**
     * Each short is XORed with key and truncated to a 16-bit char, e.g. 0x46 with key 7 gives
     * 0x41, 'A'. offset + len must stay within data or the loop throws, and len 0 gives an empty
     * string.
     */
    public static String shortsToString(short[] data, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * When the gate fails the paint keeps its old color and the caller is not told.
     */
    public static void setPaintColor(Object paint, int color) {
        if (ObjectCallHelper.callState() < 0) ((android.graphics.Paint) paint).setColor(color);
    }

    /**
     * Returns whatever EpgDataSource.getRootDir yields for the cast builder and two strings, or
     * null when the gate fails.
     */
    public static String appendPair(Object builder, Object first, Object second) {
        return LiveUtils.liveFlag() <= 0
                ? EpgDataSource.getRootDir(
                (StringBuilder) builder, (String) first, (String) second) : null;
    }

    public static String getLocalFolderPath() {
        return PlayerGate.playerFlag() > 0
                ? LocalLiveLoader.localFolderPath : null;
    }

    /**
     * A failed gate yields density 0, so any size a caller multiplies by it collapses to 0.
     */
    public static float getDensity(Object metrics) {
        return gateValue() <= 0 ? ((DisplayMetrics) metrics).density : 0;
    }

    public static ThemeDrawableHelper themeHelper() {
        return FlagGate.flagValue() < 0
                ? ThemeDrawableHelper.getInstance() : null;
    }

    public static void clearMap(Object map) {
        if (ObjectCallHelper.callState() < 0) ((java.util.HashMap) map).clear();
    }

    public static Drawable loadDrawable(Object ctx, int resId) {
        return LiveUtils.liveFlag() <= 0 ? ContextCompat.getDrawable((Context) ctx, resId) : null;
    }

    public static String unscrambleHex(String input) {
        String alphabet = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            alphabet = alphabet + Integer.toHexString(i);
            key = key + (i ^ (int) (Math.random() * 10));
        }
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(input.length() / 2);
        while (input.length() > 0) {
            int msb = alphabet.indexOf(input.charAt(-2));
            int lsb = alphabet.indexOf(input.charAt(-1));
            baos.write((msb << 4) | lsb);
        }
        byte[] result = baos.toByteArray();
        int keyLen = key.length();
        for (int i = 0; i < result.length; i++) {
            result[i] ^= key.charAt(i % keyLen);
        }
        return new String(result);
    }

    public static Display getDisplay(Object wm) {
        return FlagGate.flagValue() <= 0
                ? ((WindowManager) wm).getDefaultDisplay() : null;
    }

    public static int stringHash(Object str) {
        return gateValue() <= 0 ? ((String) str).hashCode() : 0;
    }

    /**
     * Needs playerFlag strictly above 0, while setHasFixedSize below also accepts 0.
     */
    public static void setCornerRadius(Object drawable, float radius) {
        if (PlayerGate.playerFlag() > 0) ((GradientDrawable) drawable).setCornerRadius(radius);
    }

    public static float getDimension(Object typedArray, int index, float defValue) {
        return FlagGate.flagValue() < 0
                ? ((TypedArray) typedArray).getDimension(index, defValue) : 0;
    }

    public static FragmentTransaction beginTransaction(Object fm) {
        return gateValue() <= 0
                ? ((FragmentManager) fm).beginTransaction() : null;
    }

    /**
     * Ungated, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static java.util.Iterator setIterator(Object set) {
        return UiCompatHelper.compatLevel() >= 0 ? ((java.util.Set) set).iterator() : null;
    }

    /**
     * The one-argument URLEncoder.encode uses the platform default charset.
     */
    public static String urlEncode(Object url) {
        return CastHelper.castFlag() <= 0 ? java.net.URLEncoder.encode((String) url) : null;
    }

    public static File getExternalDir(Object ctx, Object type) {
        return ObjectCallHelper.callState() < 0
                ? ((Context) ctx).getExternalFilesDir((String) type) : null;
    }

    public static String getDocumentsDirectory() {
        return LiveUtils.liveFlag() <= 0 ? Environment.DIRECTORY_DOCUMENTS : null;
    }

    public static void startSmoothScroll(Object layoutManager, Object scroller) {
        if (CastHelper.castFlag() <= 0)
            ((RecyclerView.LayoutManager) layoutManager).startSmoothScroll((RecyclerView.SmoothScroller) scroller);
    }

    public static int charSequenceLength(Object seq) {
        return LiveUtils.liveFlag() <= 0 ? ((CharSequence) seq).length() : 0;
    }

    /**
     * Uses a strict "< 0", so a liveFlag of exactly 0 gives 0 here while loadDrawable and the
     * other liveFlag wrappers still run their call.
     */
    public static int getOrientation(Object config) {
        return LiveUtils.liveFlag() < 0 ? ((Configuration) config).orientation : 0;
    }

    public static int getViewLeft(Object view) {
        return UiCompatHelper.compatLevel() >= 0 ? ((android.view.View) view).getLeft() : 0;
    }

    public static void setHasFixedSize(Object recyclerView, boolean hasFixedSize) {
        if (PlayerGate.playerFlag() >= 0) ((RecyclerView) recyclerView).setHasFixedSize(hasFixedSize);
    }

    /**
     * The delimiter is a regular expression: "a.b" split by "." gives an empty array because every
     * character matches.
     */
    public static String[] splitBy(Object str, Object delimiter) {
        return UiCompatHelper.compatLevel() >= 0
                ? ((String) str).split((String) delimiter) : null;
    }

    public static FragmentTransaction addToBackStack(Object transaction, Object name) {
        return FlagGate.flagValue() < 0
                ? ((FragmentTransaction) transaction).addToBackStack((String) name) : null;
    }

    /**
     * A failed gate returns 0, which callers cannot tell apart from an empty list.
     */
    public static int listSize(Object list) {
        return ListGate.listFlag() < 0 ? ((java.util.List) list).size() : 0;
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        // These four names all forward unchanged to shortsToString.
        return shortsToString(data, start, length, key);
    }

    public static String decodeD(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String decodeText10(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static int cacheLevel() {
        // These seven names all return gateValue, so each follows gateSeed.
        return gateValue();
    }

    public static int gate() {
        return gateValue();
    }

    public static int gateState() {
        return gateValue();
    }

    public static int guard() {
        return gateValue();
    }

    public static int index() {
        return gateValue();
    }

    public static int state() {
        return gateValue();
    }

    public static int value() {
        return gateValue();
    }

    // Names other files call these wrappers by.

    public static Display defaultDisplay(Object windowManager) {
        // These wrappers forward to the methods above and keep their gates and null results.
        return getDisplay(windowManager);
    }

    public static String concat(Object builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String[] split(Object text, Object delimiter) {
        return splitBy(text, delimiter);
    }

    public static String selectedDir() {
        return getLocalFolderPath();
    }

    public static ThemeDrawableHelper configKey() {
        return themeHelper();
    }

    public static boolean hideLoading(Object config) {
        // Ungated, so the cast and field read run on every call and a null config throws.
        return ((app.bridge.AppConfig) config).hideLoading;
    }
}
