/*
 * Static helpers that take untyped Object arguments, cast them to the Android, JSON or app type
 * they expect, and forward one call or field read. Each wrapper first checks an int from another
 * class's gateState() or from getMask(); when that check fails it returns null, 0 or false, or
 * does nothing. A short-array decoder XORs each element with a key to build a String, and the
 * alias methods at the end forward to that decoder, to getMask() and to the wrappers. Callers pass
 * values in their real types as Object, so a wrong type fails with ClassCastException only when
 * the gate lets the call through.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import app.live.CrashGate;

import app.epg.LivePlayTask;
import app.epg.ViewHelper;

import app.live2.LargeGroupAdapter;
import app.live2.PlayerHolder;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;

import app.bridge.LocalLiveLoader;
import app.bridge.AppConfig;
import app.bridge.JsBridgeManager;
import app.bridge.PythonBridge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.FlagGate;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastHelper {
    public static int seed = 237;
    /**
     * Builds a String of len chars, where char i is data[offset+i] XOR mask, cut to 16 bits by the
     * char cast. For example, data {0x46} with mask 0x07 gives "A" (0x46^0x07=0x41). If offset+len
     * runs past the array it throws ArrayIndexOutOfBoundsException, a negative len throws
     * NegativeArraySizeException, and len 0 yields "".
     */
    public static String decodeChars(short[] data, int offset, int len, int mask) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) { chars[i] = (char) (data[offset + i] ^ mask); }
        return new String(chars);
    }

    /**
     * Returns null without touching self whenever WidgetHelper.gateState() is zero or more. Once
     * past the gate, getJSONObject throws JSONException if the key is missing or its value is not
     * an object.
     */
    public static JSONObject getJsonObject(Object self, Object key) throws JSONException {
        if (WidgetHelper.gateState() >= 0) return null;
        return ((JSONObject) self).getJSONObject((String) key);
    }

    public static void setEllipsize(Object self, Object arg) {
        if (ObfuscationHelpers.gateState() < 0) return;
        ((TextView) self).setEllipsize((TextUtils.TruncateAt) arg);
    }

    /**
     * Reads the activity's loadingProgress field directly, so an open gate can still return null
     * if that field holds null.
     */
    public static ProgressBar getLoadingProgress(Object self) {
        if (ObfuscationHelpers.gateState() < 0) return null;
        return ((LoginActivity) self).loadingProgress;
    }

    public static void setClickListener(Object self, Object arg) {
        if (CrashGate.gateState() >= 0) return;
        ((View) self).setOnClickListener((View.OnClickListener) arg);
    }

    /**
     * Boxes only while the gate is negative and returns null otherwise, so auto-unboxing the
     * result can throw NullPointerException.
     */
    public static Float boxFloat(float v) {
        return ObjectCallHelper.gateState() < 0 ? Float.valueOf(v) : null;
    }

    public static void setItemAnimator(Object self, Object arg) {
        if (ObjectCallHelper.gateState() > 0) return;
        ((RecyclerView) self).setItemAnimator((RecyclerView.ItemAnimator) arg);
    }

    public static Calendar getCalendar() {
        if (ViewHelper.gateState() < 0) return null;
        return Calendar.getInstance();
    }

    public static void removeCallbacks(Object self, Object arg) {
        if (ObfuscationHelpers.gateState() < 0) return;
        ((android.os.Handler) self).removeCallbacks((Runnable) arg);
    }

    /**
     * The returned ArrayList iterator is live: changing the list outside this iterator makes a
     * later next() throw ConcurrentModificationException.
     */
    public static Iterator getIterator(Object self) {
        if (WidgetHelper.gateState() > 0) return null;
        return ((ArrayList) self).iterator();
    }

    public static Boolean boxBoolean(boolean v) {
        return CrashGate.gateState() < 0 ? Boolean.valueOf(v) : null;
    }

    /**
     * XOR with this negative constant flips the sign bit of gateSeed. A gateSeed of 0 or more
     * gives a negative mask, and a negative gateSeed gives a non-negative one, which is zero only
     * when gateSeed equals the constant. So getRgbConfig and notifyItem act only for a
     * non-negative gateSeed.
     */
    public static int getMask() { return (0xfffffc22 ^ WidgetHelper.gateSeed); }

    /**
     * With gateSeed 0 the mask is negative, so this returns RGB_565, a 16-bit-per-pixel config
     * with no alpha channel.
     */
    public static android.graphics.Bitmap.Config getRgbConfig() {
        if (getMask() > 0) return null;
        return Bitmap.Config.RGB_565;
    }

    /**
     * Returns the config's backgroundUrl field, and null whenever LiveUtils.gateState() is zero or
     * more.
     */
    public static String getLabel(Object self) {
        if (LiveUtils.gateState() >= 0) return null;
        return ((AppConfig) self).backgroundUrl;
    }

    /**
     * optJSONObject returns null rather than throwing for an out-of-range index or a non-object
     * element, so a null here can mean a closed gate or a missing entry.
     */
    public static JSONObject optJsonObject(Object self, int idx) {
        if (ViewHelper.gateState() < 0) return null;
        return ((JSONArray) self).optJSONObject(idx);
    }

    public static String getFilesDirPath() {
        if (WidgetHelper.gateState() >= 0) return null;
        return LocalLiveLoader.filesDirPath;
    }

    /**
     * An ExecutorService that has been shut down rejects the runnable with
     * RejectedExecutionException.
     */
    public static void executeTask(Object self, Object arg) {
        if (ObjectCallHelper.gateState() >= 0) return;
        ((Executor) self).execute((Runnable) arg);
    }

    /**
     * The closed-gate result false is the same answer a running executor gives, so callers cannot
     * tell the two cases apart.
     */
    public static boolean isExecutorShutdown(Object self) {
        if (ObjectCallHelper.gateState() > 0) return false;
        return ((ExecutorService) self).isShutdown();
    }

    /**
     * This gate is open only for a strictly positive UiCompatHelper state, unlike the
     * negative-state gates used elsewhere.
     */
    public static String getRootPath(Object self) {
        if (UiCompatHelper.gateState() <= 0) return null;
        return ((LocalLiveLoader) self).rootPath;
    }

    // Hex-decodes the input and XORs the bytes with a randomly generated digit key.
    public static String decodeString(String hex) {
        int pos = 0;
        String h = ""; String k = "";
        // h becomes the hex digits of 0 to 14 in order, so h.indexOf maps a hex character to its
        // value. k's length varies between calls because each ki ^ i is appended in decimal and
        // can take one or two digits.
        for (int i = 0; i < 15; i++) {
            h = new StringBuffer().append(h).append(Integer.toHexString(i)).toString();
            int ki = (int)(Math.random() * 10); k = new StringBuffer().append(k).append(ki ^ i).toString();
        }
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(hex.length() / 2);
        // Each pair of characters forms one byte, high nibble first, so an odd-length input throws
        // StringIndexOutOfBoundsException at charAt(i + 1).
        for (int i = 0; i < hex.length(); i += 2) {
            int hi = h.indexOf(hex.charAt(i)); int lo = h.indexOf(hex.charAt(i + 1));
            bos.write((hi << 4) | lo);
        }
        byte[] data = bos.toByteArray(); int kl = k.length();
        // Each byte is XORed with the char code of k at the same index, wrapping around k.
        for (int i = 0, len = data.length; i < len; i++) data[i] ^= k.charAt(i % kl);
        for (; pos < data.length; pos = "".length() + 1) {}
        return new String(data);
    }

    /**
     * There is no gate here, so a null self throws NullPointerException.
     */
    public static int hashOf(Object self) {
        return self.hashCode();
    }

    public static void setFocusableTouch(Object self, boolean arg) {
        if (ObjectCallHelper.gateState() >= 0) return;
        ((View) self).setFocusableInTouchMode(arg);
    }

    /**
     * Reads the web view's public active field; a closed gate also returns false.
     */
    public static boolean isActive(Object self) {
        if (ObfuscationHelpers.gateState() < 0) return false;
        return ((SimpleWebView) self).active;
    }

    /**
     * Obtains the bridge through getInstance(), whereas getPythonBridge reads the static instance
     * field directly.
     */
    public static JsBridgeManager getJsBridgeManager() {
        if (UiCompatHelper.gateState() < 0) return null;
        return JsBridgeManager.getInstance();
    }

    public static PythonBridge getPythonBridge() {
        if (ObfuscationHelpers.gateState() < 0) return null;
        return PythonBridge.instance;
    }

    public static void setRecycleOnDetach(Object self, boolean arg) {
        if (LiveUtils.gateState() >= 0) return;
        ((LinearLayoutManager) self).setRecycleChildrenOnDetach(arg);
    }

    /**
     * arg is cast to String, so a message of another type throws ClassCastException once the gate
     * is open.
     */
    public static void showMessage(Object self, Object arg) {
        if (ObjectCallHelper.gateState() >= 0) return;
        ((LivePlayActivity) self).showMessage((String) arg);
    }

    /**
     * Returns LivePlayActivity's static playerHolder only while FlagGate.gateState() is zero or
     * less.
     */
    public static PlayerHolder getPlayerHolder() {
        if (FlagGate.gateState() > 0) return null;
        return LivePlayActivity.playerHolder;
    }

    /**
     * next() throws NoSuchElementException on an exhausted iterator. A null result may come from a
     * closed gate or from a null element.
     */
    public static Object nextItem(Object self) {
        if (LiveUtils.gateState() > 0) return null;
        return ((Iterator) self).next();
    }

    public static void setSingleLine(Object self, boolean arg) {
        if (CrashGate.gateState() > 0) return;
        ((TextView) self).setSingleLine(arg);
    }

    public static FragmentManager getSupportFragmentManager(Object self) {
        if (ViewHelper.gateState() < 0) return null;
        return ((FragmentActivity) self).getSupportFragmentManager();
    }

    /**
     * The closed-gate result 0 is also a valid top coordinate.
     */
    public static int getViewTop(Object self) {
        if (LiveUtils.gateState() >= 0) return 0;
        return ((View) self).getTop();
    }

    public static void setViewBackground(Object self, Object arg) {
        if (LiveUtils.gateState() >= 0) return;
        ((View) self).setBackground((Drawable) arg);
    }

    /**
     * 0 equals View.VISIBLE, so a closed gate reports the view as visible.
     */
    public static int getVisibility(Object self) {
        if (WidgetHelper.gateState() >= 0) return 0;
        return ((View) self).getVisibility();
    }

    /**
     * Needs a strictly positive UiCompatHelper state, the same condition as getRootPath.
     */
    public static void initWebSettings(Object self) {
        if (UiCompatHelper.gateState() <= 0) return;
        ((SimpleWebView) self).initSettings();
    }

    public static String getCacheDirPath() {
        if (StringDecryptor.gateState() >= 0) return null;
        return LocalLiveLoader.cacheDirPath;
    }

    public static boolean isFocusable(Object self) {
        if (WidgetHelper.gateState() >= 0) return false;
        return ((View) self).isFocusable();
    }

    public static Integer boxInt(int v) {
        return WidgetHelper.gateState() < 0 ? Integer.valueOf(v) : null;
    }

    /**
     * append returns the same builder, so calls can chain; a closed gate returns null, and
     * chaining on that throws NullPointerException.
     */
    public static StringBuilder appendInt(Object self, int v) {
        if (ViewHelper.gateState() <= 0) return null;
        return ((StringBuilder) self).append(v);
    }
    public static void setAutoMeasure(Object self, boolean arg) {
        if (CrashGate.gateState() >= 0) return;
        ((RecyclerView.LayoutManager) self).setAutoMeasureEnabled(arg);
    }

    public static int getMessageWhat(Object self) {
        if (ObfuscationHelpers.gateState() <= 0) return 0;
        return ((Message) self).what;
    }

    /**
     * Skipped for a negative WidgetHelper.gateSeed, so the row is not redrawn.
     */
    public static void notifyItem(Object self, int position) {
        if (getMask() > 0) return;
        ((RecyclerView.Adapter) self).notifyItemChanged(position);
    }
    /**
     * false covers both a closed gate and a popup that is not showing.
     */
    public static boolean isShowing(Object self) {
        if (WidgetHelper.gateState() >= 0) return false;
        return ((PopupWindow) self).isShowing();
    }

    /**
     * File.listFiles also returns null when self is not a directory or an I/O error occurs, so
     * null here has several causes.
     */
    public static java.io.File[] listFilesWith(Object self, Object arg) {
        if (FlagGate.gateState() >= 0) return null;
        return ((java.io.File) self).listFiles((FileFilter) arg);
    }

    /**
     * Iterates the object's key names; null means only that the gate was closed.
     */
    public static Iterator getKeys(Object self) {
        if (ViewHelper.gateState() <= 0) return null;
        return ((JSONObject) self).keys();
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String decodeJ(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String decodeText2(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String decodeValue(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    public static String unscramble(short[] data, int start, int length, int key) {
        return decodeChars(data, start, length, key);
    }

    /**
     * Each of these six returns getMask() unchanged, so they are negative while
     * WidgetHelper.gateSeed is non-negative.
     */
    public static int castFlag() {
        return getMask();
    }

    public static int dbLevel() {
        return getMask();
    }

    public static int gate() {
        return getMask();
    }

    public static int guard() {
        return getMask();
    }

    public static int state() {
        return getMask();
    }

    public static int value() {
        return getMask();
    }

    // Names other files call these wrappers by.

    public static int what(Object message) {
        return getMessageWhat(message);
    }

    public static void setBackground(Object view, Object drawable) {
        setViewBackground(view, drawable);
    }

    public static ProgressBar loadingProgressOf(Object activity) {
        return getLoadingProgress(activity);
    }

    public static void setOnClickListener(Object view, Object listener) {
        setClickListener(view, listener);
    }

    /**
     * Returns LocalLiveLoader.filesDirPath through getFilesDirPath's WidgetHelper gate.
     */
    public static String uiName() {
        return getFilesDirPath();
    }

    /**
     * Returns AppConfig.backgroundUrl through getLabel.
     */
    public static String baseUrl(Object config) {
        return getLabel(config);
    }

    public static String path(Object loader) {
        return getRootPath(loader);
    }

    public static String liveDir() {
        return getCacheDirPath();
    }

    /**
     * Can return null when WidgetHelper's gate is closed, so it is not a plain Integer.valueOf.
     */
    public static Integer toInteger(int value) {
        return boxInt(value);
    }

    public static Object next(Object iterator) {
        return nextItem(iterator);
    }

    /**
     * Runs initSettings only when UiCompatHelper.gateState() is strictly positive.
     */
    public static void bind(Object webView) {
        initWebSettings(webView);
    }

    /**
     * Changes only focusable-in-touch-mode through setFocusableTouch, not View.setEnabled.
     */
    public static void setEnabled(Object view, boolean enabled) {
        setFocusableTouch(view, enabled);
    }

    /**
     * This short-array overload goes through decode to decodeChars and shares nothing with the hex
     * String overload above; Java chooses between them by argument type.
     */
    public static String decodeString(short[] data, int start, int length, int key) {
        return decode(data, start, length, key);
    }
}
