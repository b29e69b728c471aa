/*
 * Routes everyday platform calls (views, JSON, dates, files, intents, list scrolling) through
 * static methods that take loosely typed Object arguments, cast them, and run the call only when
 * an int from some class's gate() passes a fixed comparison with zero. When the check fails they
 * return null, 0, 0L or false, or do nothing, so callers must treat those defaults as possible
 * results. This class's own gate() derives its int from SeedFlags.seed, and several methods here
 * test it. decodeChars turns a short array into text by XOR with a key. The alternate names near
 * the end only forward to the first set, so gating and defaults are defined in one place.
 */
package com.github.tvbox.osc.base;

import app.live.LivePlayTask;
import app.live.LivePlaybackTask;
import app.live.CacheStore;
import app.live.ViewHelper;

import app.epg.PlayerGate;

import app.live2.LargeGroupAdapter;
import app.live2.PlayerHolder;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;

import app.bridge.LoadDoneListener;
import app.bridge.LocalLiveLoader;
import app.bridge.ThemeDrawableHelper;
import app.bridge.EpgParser;
import app.bridge.LiveConfigLoader;
import app.bridge.AppConfig;
import app.bridge.JsBridgeManager;
import app.bridge.ChannelListParser;


import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * Static accessors; each one only does its work when a flag value
 * from another class passes the given comparison.
 */
public class FlagGateA {
    /**
     * Public and mutable; gate() in this class reads SeedFlags.seed rather than this field, so
     * changing it alters no check made here.
     */
    public static int seed = -694;

    /**
     * Maps each of len shorts starting at off to one char by XOR with key, keeping the low 16
     * bits; for example 0x44 with key 5 gives 0x41, 'A'. off+len must stay within arr or
     * ArrayIndexOutOfBoundsException is thrown, and a negative len throws
     * NegativeArraySizeException.
     */
    public static String decodeChars(short[] arr, int off, int len, int key) {
        char[] c = new char[len];
        for (int i = 0; i < len; i++) {
            c[i] = (char) (arr[off + i] ^ key);
        }
        return new String(c);
    }

    /**
     * Trims only while CacheStore.gate() is negative, otherwise returns null even for a valid
     * name; a non-String argument throws ClassCastException only when the gate passes.
     */
    public static String cleanChannelName(Object param1) {
        if (CacheStore.gate() < 0) {
            return ((String) param1).trim();
        }
        return null;
    }

    public static String formatDate(Object formatter, Object date) {
        if (SeedFlags.gate() < 0) {
            return ((DateFormat) formatter).format((Date) date);
        }
        return null;
    }

    /**
     * Callers receive the very object stored in that static field, so changes to it show wherever
     * the field is read.
     */
    public static GradientDrawable getLiveBgBottomDrawable() {
        if (ObfuscationHelpers.gate() > 0) {
            return ThemeDrawableHelper.liveBgBottomDrawable;
        }
        return null;
    }

    public static String getFileName(Object file) {
        if (GuardFlags.gate() < 0) {
            return ((File) file).getName();
        }
        return null;
    }

    /**
     * The <= 0 test lets a gate value of exactly 0 through, unlike the strict < 0 tests elsewhere.
     */
    public static AbstractPlayer.PlayerEventListener getPlayerEventListener(Object wv) {
        if (CastHelper.gate() <= 0) {
            return ((SimpleWebView) wv).playerEventListener;
        }
        return null;
    }

    public static Pattern getLoginPattern() {
        if (SeedFlags.gate() <= 0) {
            return LoginActivity.PATTERN;
        }
        return null;
    }

    public static void setEnabled(Object view, boolean enabled) {
        if (PlayerGate.gate() > 0) {
            ((View) view).setEnabled(enabled);
        }
    }

    public static void setVisibility(Object view, int visibility) {
        if (SeedFlags.gate() < 0) {
            ((View) view).setVisibility(visibility);
        }
    }

    /**
     * When the gate is closed nothing starts and no error is raised, so the call can do nothing
     * without any sign.
     */
    public static void startActivity(Object ctx, Object intent) {
        if (StringDecryptor.gate() < 0) {
            ((Context) ctx).startActivity((Intent) intent);
        }
    }

    /**
     * JSONArray.put returns the array itself for chaining; the gated path returns null, so a
     * chained call then throws NullPointerException.
     */
    public static JSONArray put(Object array, Object value) {
        if (GuardFlags.gate() <= 0) {
            return ((JSONArray) array).put(value);
        }
        return null;
    }

    public static String[] getLocalPaths() {
        if (CacheStore.gate() <= 0) {
            return LocalLiveLoader.getStorageVolumePaths();
        }
        return null;
    }

    /**
     * When BranchFlags.gate() is negative this returns 0L instead of the clock, so elapsed-time
     * math goes negative: 0 minus a stored start of 1000 gives -1000.
     */
    public static long currentTimeMillis() {
        if (BranchFlags.gate() >= 0) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    /**
     * Drawable.createFromPath yields null when the file cannot be decoded, so null here means
     * either a failed decode or a closed gate.
     */
    public static Drawable createDrawableFromPath(Object path) {
        if (ObfuscationHelpers.gate() >= 0) {
            return Drawable.createFromPath((String) path);
        }
        return null;
    }

    public static void initRecyclerView(Object view, Object ctx, Object attrs) {
        if (PlayerGate.gate() >= 0) {
            ((CustomRecyclerView) view).init((Context) ctx, (AttributeSet) attrs);
        }
    }

    /**
     * 0xfffffe05 is -507 with its sign bit set, so the XOR flips the sign bit of SeedFlags.seed:
     * the result is negative exactly when that seed is zero or positive, and zero only for a seed
     * of -507. A seed of -694 (0xfffffd4a) gives 0x34f, which is 847.
     */
    public static int gate() {
        return (0xfffffe05 ^ SeedFlags.seed);
    }

    public static int getKeyCode(Object event) {
        if (SeedFlags.gate() <= 0) {
            return ((KeyEvent) event).getKeyCode();
        }
        return 0;
    }

    /**
     * A null value or another boxed type throws when the gate passes; the gated 0 cannot be told
     * apart from a stored 0.
     */
    public static int intValue(Object value) {
        if (CastHelper.gate() <= 0) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public static void requestLayout(Object view) {
        if (CastHelper.gate() < 0) {
            ((View) view).requestLayout();
        }
    }

    /**
     * Uses this class's own gate(), so traces print only while SeedFlags.seed is zero or positive.
     */
    public static void printStackTrace(Object error) {
        if (gate() < 0) {
            ((Throwable) error).printStackTrace();
        }
    }

    /**
     * The only accessor without a gate; a null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    /**
     * The gated 0 is a valid index and differs from the -1 lastIndexOf gives for no match, so the
     * result cannot reveal a closed gate.
     */
    public static int lastIndexOf(Object text, Object part) {
        if (SeedFlags.gate() <= 0) {
            return ((String) text).lastIndexOf((String) part);
        }
        return 0;
    }

    /**
     * Places the item at position offset pixels from the list's start edge, and only runs when
     * BranchFlags.gate() is strictly positive.
     */
    public static void scrollToPositionWithOffset(Object layoutManager, int position, int offset) {
        if (BranchFlags.gate() > 0) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    public static long getTime(Object date) {
        if (CastHelper.gate() < 0) {
            return ((Date) date).getTime();
        }
        return 0L;
    }

    /**
     * Also runs for a gate value of zero; the listener must be a LoadDoneListener or the cast
     * throws.
     */
    public static void setLoadDoneListener(Object loader, Object listener) {
        if (PlayerGate.gate() >= 0) {
            ((LocalLiveLoader) loader)
                    .setLoadDoneOntListener((LoadDoneListener) listener);
        }
    }

    public static String decodeString(String v) {
        int b = 0;
        String c = "";
        String d = "";
        // Fifteen passes build c from the hex digits of 0 through 14 and d from each index XORed
        // with a random digit from 0 to 9, so d can differ between calls.
        for (; b < 0xF; b++) {
            c = c + Integer.toHexString(b);
            d = d + (b ^ ((int) (Math.random() * 10)));
        }
        ByteArrayOutputStream t = new ByteArrayOutputStream(v.length() / 2);
        for (; v.length() > 0; ) {
            int e = c.indexOf(v.charAt(-2)) << 4 | c.indexOf(v.charAt(-1));
            t.write(e);
        }
        byte[] x = t.toByteArray();
        int n = x.length;
        int m = d.length();
        // Each byte is XORed with the char of d at index b mod d's length, cycling through d.
        for (b = 0; b < n; b++) {
            x[b] ^= d.charAt(b % m);
        }
        return new String(x);
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an unrecognized id, so a mistyped id yields GMT
     * rather than an error.
     */
    public static TimeZone getTimeZone(Object id) {
        if (PlayerGate.gate() > 0) {
            return TimeZone.getTimeZone((String) id);
        }
        return null;
    }

    /**
     * Null means either no mapping for key or a closed gate.
     */
    public static Object removeRequest(Object params, Object key) {
        if (GuardFlags.gate() < 0) {
            return ((HashMap) params).remove(key);
        }
        return null;
    }

    /**
     * When CastHelper.gate() is positive this returns null instead of a non-null argument.
     */
    public static Object requireNonNull(Object obj) {
        if (CastHelper.gate() <= 0) {
            return Objects.requireNonNull(obj);
        }
        return null;
    }

    /**
     * False means either a value already in the set or a closed gate.
     */
    public static boolean addToSet(Object set, Object value) {
        if (SeedFlags.gate() < 0) {
            return ((HashSet) set).add(value);
        }
        return false;
    }

    public static String jsonToString(Object json) {
        if (CastHelper.gate() < 0) {
            return ((JSONObject) json).toString();
        }
        return null;
    }

    public static void loadConfig(Object config) {
        if (BranchFlags.gate() >= 0) {
            ((AppConfig) config).load();
        }
    }

    /**
     * The gated 0 looks the same as an empty adapter.
     */
    public static int getItemCount(Object adapter) {
        if (ObfuscationHelpers.gate() >= 0) {
            return ((RecyclerView.Adapter) adapter).getItemCount();
        }
        return 0;
    }

    public static boolean jsonHas(Object json, Object name) {
        if (StringDecryptor.gate() < 0) {
            return ((JSONObject) json).has((String) name);
        }
        return false;
    }

    public static String getLocalPath() {
        if (BranchFlags.gate() > 0) {
            return LocalLiveLoader.liveDirPath;
        }
        return null;
    }

    public static View findLinearViewByPosition(Object layoutManager, int position) {
        if (gate() < 0) {
            return ((LinearLayoutManager) layoutManager).findViewByPosition(position);
        }
        return null;
    }

    public static File getFilesDir(Object ctx) {
        if (gate() <= 0) {
            return ((Context) ctx).getFilesDir();
        }
        return null;
    }

    /**
     * findViewByPosition returns null for a position not currently laid out, the same as the
     * closed-gate result.
     */
    public static View findViewByPosition(Object layoutManager, int position) {
        if (LiveUtils.gate() <= 0) {
            return ((RecyclerView.LayoutManager) layoutManager).findViewByPosition(position);
        }
        return null;
    }

    public static View findDialogViewById(Object dialog, int id) {
        // Tested against this class's gate(), so it works only while SeedFlags.seed is zero or
        // positive.
        if (gate() < 0) {
            return ((Dialog) dialog).findViewById(id);
        }
        return null;
    }

    public static void loadLocalLive() {
        // The call made is LocalLiveLoader.exportSelectedAddresses, whatever the method name says.
        if (LiveUtils.gate() < 0) {
            LocalLiveLoader.exportSelectedAddresses();
        }
    }

    public static void setIndeterminate(Object progressBar, boolean indeterminate) {
        if (GuardFlags.gate() <= 0) {
            ((ProgressBar) progressBar).setIndeterminate(indeterminate);
        }
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        // All five decode names forward unchanged to decodeChars, so they accept and reject the
        // same arguments.
        return decodeChars(data, start, length, key);
    }

    public static String decodeB(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String decodeText3(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String decrypt(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static int code() {
        // code, guard, state, value and featureLevel all return this class's gate() unchanged.
        return gate();
    }

    public static int guard() {
        return gate();
    }

    public static int state() {
        return gate();
    }

    public static int value() {
        return gate();
    }

    public static int featureLevel() {
        return gate();
    }

    // Names other files call these wrappers by.

    public static String format(Object formatter, Object date) {
        return formatDate(formatter, date);
    }

    public static Drawable drawableFrom(Object path) {
        return createDrawableFromPath(path);
    }

    public static void setCallback(Object loader, Object listener) {
        setLoadDoneListener(loader, listener);
    }

    public static View findViewById(Object dialog, int id) {
        return findDialogViewById(dialog, id);
    }

    public static String nameOf(Object file) {
        return getFileName(file);
    }

    public static int indexOf(Object text, Object part) {
        // Returns the last match, not the first: text "a/b/c" with part "/" gives 3.
        return lastIndexOf(text, part);
    }

    public static String trimmed(Object name) {
        return cleanChannelName(name);
    }

    public static int hawkValue(Object value) {
        return intValue(value);
    }

    public static Pattern colorPattern() {
        return getLoginPattern();
    }

    public static String[] localFolders() {
        return getLocalPaths();
    }

    public static String epgDir() {
        return getLocalPath();
    }

    public static void initDirs() {
        loadLocalLive();
    }

    public static void clearCache(Object config) {
        // Only runs AppConfig.load through loadConfig, under BranchFlags.gate() >= 0.
        loadConfig(config);
    }

    public static int keyCodeOf(Object event) {
        return getKeyCode(event);
    }

    public static void setFlag(Object view, boolean enabled) {
        setEnabled(view, enabled);
    }

    public static void init(Object webView) {
        // Only requests a new layout pass on the view, gated by CastHelper.gate() < 0.
        requestLayout(webView);
    }

    public static Object cookieManagerRef(Object webView) {
        // Returns the SimpleWebView's playerEventListener field through getPlayerEventListener.
        return getPlayerEventListener(webView);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        // Overload of the String version; a short[] argument selects this one, which reaches
        // decodeChars through decode.
        return decode(data, start, length, key);
    }
}
