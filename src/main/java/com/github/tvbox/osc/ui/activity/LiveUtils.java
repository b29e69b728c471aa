/*
 * Wraps ordinary platform and library calls (text size, string building, file and directory work,
 * maps, sets, regex matching, list positions, process killing) and reads of other classes' static
 * fields, each behind a check of an integer from some gate class's value() method. When the check
 * fails the call is skipped and a default comes back: null for objects, 0 or 0L for numbers, false
 * for booleans, nothing for void. Arguments arrive as Object and are cast inside the passing
 * branch, so a wrong type raises ClassCastException only when the gate passes. The later methods
 * forward to these helpers under other names: the short-array decoders all reach xorToString, and
 * the gate-named methods all return maskedFlag().
 */
package com.github.tvbox.osc.ui.activity;

import app.live.ViewHelper;

import app.epg.PlayerGate;

import app.live2.LargeGroupAdapter;
import app.live2.PlayerHolder;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;

import app.bridge.LoadDoneListener;
import app.bridge.LocalLiveLoader;
import app.bridge.EpgLookup;
import app.bridge.LiveConfigLoader;
import app.bridge.Dimensions;
import app.bridge.AppConfig;
import app.bridge.ErrorReporter;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Live module utility helpers. Each accessor only does its work when its gate
 * value passes; otherwise it returns a default (null, 0 or false).
 */
public class LiveUtils {
    public static int baseOffset = -572;

    /**
     * Builds a string of len chars by XORing each short from encoded[start] onward with key, e.g.
     * a short 0x43 with key 0x02 gives 0x41, 'A'; len 0 gives an empty string, a negative len
     * throws NegativeArraySizeException and start+len past the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static java.lang.String xorToString(short[] encoded, int start, int len, int key) {
        char[] chars = new char[len];
        // The char cast keeps only the low 16 bits of the XOR, so key bits above bit 15 do not
        // affect the output.
        for (int i = 0; i < len; i++) chars[i] = (char) (encoded[start + i] ^ key);
        return new java.lang.String(chars);
    }

    /** Gate value derived from WidgetHelper.gateSeed. */
    public static int maskedFlag() {
        // Recomputed on every call, so a change to gateSeed takes effect at once; because the
        // constant is negative, the result is negative exactly when gateSeed is zero or positive,
        // since XOR flips the sign bit.
        return (-864) ^ WidgetHelper.gateSeed;
    }

    /** Helper A: setTextSize */
    public static void setTextSizeIfEnabled(Object tv, int unit, float size) {
        // Needs a strictly positive gate, so a gate of zero skips the call here while matcherOf
        // lets zero through.
        if (PlayerGate.value() > 0) {
            ((android.widget.TextView) tv).setTextSize(unit, size);
        }
    }

    /** Helper B: StringBuilder.append */
    public static java.lang.StringBuilder appendIfEnabled(Object sb, Object str) {
        // On a passing gate this returns the same builder that was appended to; on a failing gate
        // it returns null and appends nothing, so chaining on the result then throws
        // NullPointerException.
        return FlagGateA.value() < 0 ? ((java.lang.StringBuilder) sb).append((java.lang.String) str) : null;
    }

    /** Helper C: File.mkdirs */
    public static boolean mkdirsIfEnabled(Object file) {
        // false comes back both when the gate fails and when mkdirs creates nothing, so callers
        // cannot tell the two apart.
        return UiCompatHelper.value() > 0 ? ((java.io.File) file).mkdirs() : false;
    }

    /**
     * Decodes a hex string and XORs it with a randomly generated key.
     * Never returns: the loop after key generation does not end.
     */
    public static String unscramble(String encrypted) {
        // Derive per-char XOR keys and hex mapping
        String hexChars = "", xorMap = "";
        for (int i = 0; i < 15; i++) {
            hexChars += Integer.toHexString(i);
            xorMap += (i ^ (int) (Math.random() * 10));
        }
        // Never terminates: hexChars is never empty here
        while (hexChars.length() > 0) {}

        // Parse hex pairs to bytes
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(encrypted.length() / 2);
        // Each pair of characters becomes one byte: the index of the first in hexChars goes into
        // the high nibble and the index of the second into the low one, so "1a" gives 0x1a; an
        // odd-length input throws at charAt(i + 1).
        for (int i = 0; i < encrypted.length(); i += 2) {
            bos.write((hexChars.indexOf(encrypted.charAt(i)) << 4)
                    | hexChars.indexOf(encrypted.charAt(i + 1)));
        }

        // XOR each byte with cycling key
        byte[] result = bos.toByteArray();
        int keyLen = xorMap.length();
        for (int i = 0, len = result.length; i < len; i++) {
            // Byte i is XORed with key character i modulo keyLen, so the key wraps back to its
            // start once the bytes outrun it.
            result[i] ^= xorMap.charAt(i % keyLen);
        }
        return new String(result);
    }

    public static Object putIfEnabled(Object map, Object k, Object v) {
        // Returns the value previously stored under k, which is null for a new key, the same value
        // returned when the gate fails.
        return ObjectCallHelper.value() <= 0 ? ((java.util.HashMap) map).put(k, v) : null;
    }

    public static boolean findIfEnabled(Object matcher) {
        // find() advances the matcher's position, so repeated calls walk through successive
        // matches; a failing gate leaves the matcher untouched.
        return ObjectCallHelper.value() <= 0 ? ((java.util.regex.Matcher) matcher).find() : false;
    }

    public static Matcher matcherOf(Object pattern, Object input) {
        return PlayerGate.value() >= 0 ? ((Pattern) pattern).matcher((CharSequence) input) : null;
    }

    public static boolean bootEnabled() {
        // Reads the static flag at call time rather than caching it.
        return ViewHelper.value() <= 0 ? com.github.tvbox.osc.ui.tv.live.BootReceiver.enabled : false;
    }

    public static boolean booleanValueOf(Object flag) {
        return WidgetHelper.value() <= 0 ? ((Boolean) flag).booleanValue() : false;
    }

    public static java.lang.String stringOf(Object obj, Object arg) throws org.json.JSONException {
        // getString throws JSONException for a missing key only on the passing branch; with the
        // gate failing, obj is not touched and null is returned.
        return ObjectCallHelper.value() < 0 ? ((org.json.JSONObject) obj).getString((java.lang.String) arg) : null;
    }

    public static java.lang.String localDir() {
        return FlagGateA.value() <= 0 ? LocalLiveLoader.localDirPath : null;
    }

    /**
     * Shares the FlagGateA check with localDir, so both directory paths are available or both are
     * null together.
     */
    public static java.lang.String groupsDir() {
        return FlagGateA.value() <= 0 ? LocalLiveLoader.groupsDirPath : null;
    }

    public static boolean containsIfEnabled(Object set, Object item) {
        return ObjectCallHelper.value() <= 0 ? ((java.util.HashSet) set).contains(item) : false;
    }

    public static boolean addIfEnabled(Object list, Object item) {
        return StringDecryptor.value() <= 0 ? ((ArrayList) list).add(item) : false;
    }

    public static long startTimeOf(Object appConfig) {
        // A failing gate yields 0L, indistinguishable from a configured delay of zero.
        return StringDecryptor.value() < 0 ? ((AppConfig) appConfig).launchDelay : 0L;
    }

    public static boolean startsWithIfEnabled(Object str, Object prefix) {
        // Per maskedFlag, this passes only while gateSeed is zero or positive.
        return maskedFlag() < 0 ? ((java.lang.String) str).startsWith((java.lang.String) prefix) : false;
    }

    public static int positionOf(Object lm, Object view) {
        // The fallback 0 is also a valid adapter position, so a failing gate looks like the first
        // item.
        return UiCompatHelper.value() >= 0 ? ((RecyclerView.LayoutManager) lm).getPosition((View) view) : 0;
    }

    public static void exportFolders() {
        // Runs the export when maskedFlag() is zero or negative, that is when gateSeed is
        // non-negative or equals -864.
        if (maskedFlag() <= 0) LocalLiveLoader.exportLocalFolders();
    }

    public static boolean matchesIfEnabled(Object matcher) {
        // Unlike find, matches() succeeds only when the whole input fits the pattern.
        return WidgetHelper.value() < 0 ? ((java.util.regex.Matcher) matcher).matches() : false;
    }

    public static int reporterCode() {
        return WidgetHelper.value() < 0 ? ErrorReporter.TYPE_ERROR : 0;
    }

    /** Helper D: Process.killProcess */
    public static void killProcessIfEnabled(int pid) {
        if (CastHelper.value() < 0) {
            // The process is terminated only when CastHelper's value is negative; otherwise the
            // call does nothing.
            android.os.Process.killProcess(pid);
        }
    }

    public static File[] listFilesOf(Object dir) {
        // File.listFiles itself also returns null for a non-directory or an I/O error, so null has
        // three possible causes here.
        return ObfuscationHelpers.value() >= 0 ? ((java.io.File) dir).listFiles() : null;
    }

    public static void overrideTransition(Object activity, int enterAnim, int exitAnim) {
        if (PlayerGate.value() >= 0) {
            ((android.app.Activity) activity).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static int dimensionValue() {
        return WidgetHelper.value() <= 0 ? Dimensions.dimension : 0;
    }

    public static int hashOf(Object o) {
        // Not gated; a null argument throws NullPointerException.
        return o.hashCode();
    }

    public static void setFocusListener(Object view, Object listener) {
        if (FlagGateA.value() < 0) {
            ((View) view).setOnFocusChangeListener((View.OnFocusChangeListener) listener);
        }
    }

    public static LoadDoneListener loadDoneListenerOf(Object o) {
        return ObjectCallHelper.value() <= 0 ? ((LocalLiveLoader) o).ont : null;
    }

    public static TimeUnit millisUnit() {
        // A failing gate returns null, which any API expecting a TimeUnit will reject.
        return WidgetHelper.value() <= 0 ? java.util.concurrent.TimeUnit.MILLISECONDS : null;
    }

    public static java.util.HashMap cacheMap() {
        // Returns the static map itself, so callers' changes land directly in EpgLookup's field.
        return ObfuscationHelpers.value() >= 0 ? EpgLookup.cacheMap : null;
    }

    public static java.util.HashMap pathMap() {
        return maskedFlag() < 0 ? LiveConfigLoader.pathMap : null;
    }

    public static java.util.List shutdownNowIfEnabled(Object executor) {
        // The returned list holds the tasks that were queued but never started; null means the
        // gate failed and the executor was not shut down.
        return maskedFlag() <= 0 ? ((java.util.concurrent.ExecutorService) executor).shutdownNow() : null;
    }

    public static long crashTimeOf(Object o) {
        return ViewHelper.value() <= 0 ? ((CrashActivity) o).crashTime : 0L;
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        // All six decoders forward the same four arguments unchanged, so any of them yields the
        // same string for the same input.
        return xorToString(data, start, length, key);
    }

    public static String decodeC(short[] data, int start, int length, int key) {
        return xorToString(data, start, length, key);
    }

    public static String decodeSeparator(short[] data, int start, int length, int key) {
        return xorToString(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return xorToString(data, start, length, key);
    }

    public static String decodeText4(short[] data, int start, int length, int key) {
        return xorToString(data, start, length, key);
    }

    public static String _ۣ۟۠ۧۨ(short[] data, int start, int length, int key) {
        return xorToString(data, start, length, key);
    }

    public static int gate() {
        // All seven gate-named methods return the same maskedFlag() value.
        return maskedFlag();
    }

    public static int gateState() {
        return maskedFlag();
    }

    public static int guard() {
        return maskedFlag();
    }

    public static int liveFlag() {
        return maskedFlag();
    }

    public static int probe() {
        return maskedFlag();
    }

    public static int sdkLevelOf() {
        return maskedFlag();
    }

    public static int state() {
        return maskedFlag();
    }

    // Names other files call these wrappers by.

    public static void overridePendingTransition(Object activity, int enterAnim, int exitAnim) {
        // These forwarders add no checks of their own; each obeys the gate of the helper it calls.
        overrideTransition(activity, enterAnim, exitAnim);
    }

    public static StringBuilder append(Object builder, Object text) {
        return appendIfEnabled(builder, text);
    }

    public static StringBuilder appendText(Object builder, Object text) {
        return appendIfEnabled(builder, text);
    }

    public static boolean matches(Object matcher) {
        return matchesIfEnabled(matcher);
    }

    public static Matcher matcher(Object pattern, Object input) {
        return matcherOf(pattern, input);
    }

    public static boolean mkdirs(Object file) {
        return mkdirsIfEnabled(file);
    }

    public static Object put(Object map, Object key, Object value) {
        return putIfEnabled(map, key, value);
    }

    public static File[] listFiles(Object dir) {
        return listFilesOf(dir);
    }

    public static int tag() {
        // tag and logTag both return reporterCode(), so both read 0 when WidgetHelper's value is
        // non-negative.
        return reporterCode();
    }

    public static int logTag() {
        return reporterCode();
    }

    public static LoadDoneListener callbackOf(Object loader) {
        return loadDoneListenerOf(loader);
    }

    public static long launchDelay(Object config) {
        return startTimeOf(config);
    }

    public static java.util.HashMap channelMap() {
        return cacheMap();
    }

    public static void initFiles() {
        exportFolders();
    }

    public static String jsonDir() {
        return groupsDir();
    }

    public static String cacheDirPath() {
        // Returns LocalLiveLoader's local directory path through localDir, null when FlagGateA's
        // value is positive.
        return localDir();
    }
}
