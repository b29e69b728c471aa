/*
 * Wraps single Android and Java library calls in static methods that take untyped Object
 * arguments, cast them to the real type, and run the call only when an int from a gate method
 * passes a sign test. That test is below zero, at most zero, at least zero or above zero,
 * depending on the method. When the test fails, the call is skipped and a fixed default comes back
 * instead: null, 0, 0.0f, false, or nothing for void methods. Some tests use xorKey, which is
 * computed from CastHelper.seed, so changing that seed switches those wrappers on or off together.
 * The rest of the class turns short arrays into strings by XOR with a key and exposes that decoder
 * and xorKey under several extra names.
 */
package com.github.tvbox.osc.base;

import app.live.CrashGate;

import app.epg.PlayerGate;

import app.live2.BaseDialog;
import app.live2.LargeGroupAdapter;

import app.live.track.ObjectGate;
import app.live.track.ListGate;

import app.bridge.LiveConfigLoader;
import app.bridge.AppConfig;
import app.bridge.LocalLiveLoader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Pattern;

public class UiCompatHelper {
    public static int seedValue = 711;

    /**
     * Callers must pass a Context. As in every cast wrapper here, the gate is checked before the
     * cast, so a wrong type throws ClassCastException only when the gate lets the call through.
     */
    public static Drawable drawableOf(Object target, int resId) {
        return ObjectGate.gate() >= 0 ? ((Context) target).getDrawable(resId) : null;
    }

    public static int absOf(int value) {
        return PlayerGate.gate() >= 0 ? Math.abs(value) : 0;
    }

    /**
     * Reads the static LocalLiveLoader.selectedDirPath at call time, or gives null when the gate
     * is above zero, so a null result may mean either that the gate blocked the read or that the
     * field holds null.
     */
    public static String selectedPath() {
        return WidgetHelper.gate() <= 0 ? LocalLiveLoader.selectedDirPath : null;
    }

    public static void setLayoutParams(Object target, Object params) {
        if (CrashGate.gate() <= 0) {
            ((View) target).setLayoutParams((ViewGroup.LayoutParams) params);
        }
    }

    public static void showDialog(Object target) {
        if (CastHelper.gate() <= 0) {
            ((BaseDialog) target).show();
        }
    }

    /**
     * Because index is a primitive int, this resolves to List.remove(int), which removes by
     * position and returns the removed element. An out-of-range index throws
     * IndexOutOfBoundsException. The gate must be strictly below zero, unlike the at-most-zero
     * tests nearby.
     */
    public static Object removeAt(Object collection, int index) {
        return CastHelper.gate() < 0 ? ((List) collection).remove(index) : null;
    }

    public static View findView(Object target, int resId) {
        return LiveUtils.gate() <= 0 ? ((AppCompatActivity) target).findViewById(resId) : null;
    }

    /**
     * Reads only when xorKey is zero or positive. Since 0x255 has no sign bit, a negative
     * CastHelper.seed gives a negative key, and this then returns 0.0f rather than defValue.
     */
    public static float readFloat(Object typedArray, int index, float defValue) {
        return xorKey() >= 0 ? ((TypedArray) typedArray).getFloat(index, defValue) : 0.0f;
    }

    public static boolean fileExists(Object target) {
        return LiveUtils.gate() <= 0 ? ((File) target).exists() : false;
    }

    public static DisplayMetrics displayMetricsOf(Object target) {
        return LiveUtils.gate() <= 0 ? ((Resources) target).getDisplayMetrics() : null;
    }

    public static void clearSet(Object set) {
        if (CastHelper.gate() < 0) {
            ((HashSet) set).clear();
        }
    }

    public static int itemCountOf(Object target) {
        return CastHelper.gate() <= 0 ? ((CustomRecyclerView) target).itemCount : 0;
    }

    /**
     * Starts the thread only for a strictly positive key. For example, a seed of 0x300 gives 0x255
     * ^ 0x300 = 0x055 = 85, so start runs, while a negative seed skips it. A second start on the
     * same Thread throws IllegalThreadStateException, as Thread.start always does.
     */
    public static void startThread(Object target) {
        if (xorKey() > 0) {
            ((Thread) target).start();
        }
    }

    public static boolean canReadFile(Object target) {
        return CrashGate.gate() <= 0 ? ((File) target).canRead() : false;
    }

    /**
     * Returns the int result of Log.e when the gate is below zero, and 0 when logging is skipped.
     */
    public static int logError(Object tag, Object message) {
        return ObjectCallHelper.gate() < 0 ? Log.e((String) tag, (String) message) : 0;
    }

    public static boolean isSetEmpty(Object set) {
        return ListGate.gate() <= 0 ? ((HashSet) set).isEmpty() : false;
    }

    /**
     * The result depends entirely on CastHelper.seed; 0x255 is 597, so the key is zero
     * exactly when maskValue is 597. startThread and initLocalPaths need it above zero, readFloat
     * only needs it non-negative.
     */
    public static int xorKey() {
        // Only the bits set in 0x255 are flipped; every other bit of the seed, including the sign
        // bit, passes through unchanged.
        return 0x255 ^ CastHelper.seed;
    }

    // Hex-decodes the input and XORs it with a randomly built key; the loop below never ends.
    public static String decodeString(String encoded) {
        String table1 = "";
        String table2 = "";
        for (int i = 0; i < 15; i++) {
            table1 = table1 + Integer.toHexString(i);
            table2 = table2 + (i ^ ((int) (Math.random() * 10.0d)));
        }
        while (table1.length() > 0) {
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            output.write((table1.indexOf(encoded.charAt(i2)) << 4) | table1.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] data = output.toByteArray();
        int length = data.length;
        int keyLength = table2.length();
        for (int i3 = 0; i3 < length; i3++) {
            data[i3] = (byte) (data[i3] ^ table2.charAt(i3 % keyLength));
        }
        return new String(data);
    }

    public static void setPaintStyle(Object paint, Object style) {
        if (FlagGate.gate() < 0) {
            ((Paint) paint).setStyle((Paint.Style) style);
        }
    }

    public static void loadConfigFile(Object file, Object callback) {
        if (CrashGate.gate() <= 0) {
            // The second argument is cast to String and passed with the File to
            // LiveConfigLoader.loadConfig, so any other type throws ClassCastException.
            LiveConfigLoader.loadConfig((File) file, (String) callback);
        }
    }

    public static boolean isEmptyText(Object target) {
        // Unlike most wrappers, this needs a strictly positive gate. Otherwise it returns false,
        // which reads as "text present" even for null or empty input.
        return ObjectGate.gate() > 0 ? TextUtils.isEmpty((CharSequence) target) : false;
    }

    public static void setContentView(Object target, int layoutId) {
        if (FlagGate.gate() < 0) {
            ((Dialog) target).setContentView(layoutId);
        }
    }

    public static TextUtils.TruncateAt marqueeMode() {
        return CastHelper.gate() < 0 ? TextUtils.TruncateAt.MARQUEE : null;
    }

    // XOR-decodes a slice of the array into a string.
    public static String charsFromShorts(short[] data, int start, int length, int key) {
        // Allocates exactly length chars. A negative length throws NegativeArraySizeException
        // here, and start + length beyond data.length makes the loop throw
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each short is XORed with key and cut to its low 16 bits by the char cast; for
            // example 0x61 ^ 0x20 = 0x41, which is 'A'.
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }

    public static void setText(Object target, Object text) {
        if (ListGate.gate() <= 0) {
            ((TextView) target).setText((CharSequence) text);
        }
    }

    public static String tagText() {
        // Returns LivePlayActivity.logTag only for a strictly positive gate, the opposite of the
        // at-most-zero test used by most wrappers.
        return PlayerGate.gate() > 0 ? LivePlayActivity.logTag : null;
    }

    public static int readInt(Object typedArray, int index, int defValue) {
        return FlagGate.gate() <= 0 ? ((TypedArray) typedArray).getInt(index, defValue) : 0;
    }

    public static Object mapGet(Object map, Object key) {
        return ObjectCallHelper.gate() <= 0 ? ((HashMap) map).get(key) : null;
    }

    /**
     * Returns the success flag from Handler.postDelayed, or false when the gate is negative and
     * nothing is posted.
     */
    public static boolean delayPost(Object target, Object runnable, long delayMillis) {
        return PlayerGate.gate() >= 0 ? ((Handler) target).postDelayed((Runnable) runnable, delayMillis) : false;
    }

    public static void initLocalPaths(Object target) {
        if (xorKey() > 0) {
            ((LocalLiveLoader) target).initPaths();
        }
    }

    public static boolean sendEmpty(Object target, int msgId) {
        return ObjectGate.gate() >= 0 ? ((Handler) target).sendEmptyMessage(msgId) : false;
    }

    public static void setFocusability(Object target, int focusability) {
        if (FlagGate.gate() <= 0) {
            ((ViewGroup) target).setDescendantFocusability(focusability);
        }
    }

    public static View.OnFocusChangeListener focusListenerOf(Object target) {
        return LiveUtils.gate() <= 0 ? ((View) target).getOnFocusChangeListener() : null;
    }

    public static int adapterPositionOf(Object target) {
        // Gives 0 when skipped, which is also a valid adapter position, so a skipped call looks
        // the same as the first item.
        return CrashGate.gate() < 0 ? ((RecyclerView.ViewHolder) target).getAdapterPosition() : 0;
    }

    public static Pattern compilePattern(Object pattern) {
        return ListGate.gate() <= 0 ? Pattern.compile((String) pattern) : null;
    }

    public static int hashOf(Object target) {
        // Has no gate and calls hashCode directly, so a null target throws NullPointerException.
        return target.hashCode();
    }

    public static String toStringOf(Object target) {
        return PlayerGate.gate() >= 0 ? target.toString() : null;
    }

    public static Level warningLevel() {
        return PlayerGate.gate() >= 0 ? Level.WARNING : null;
    }

    public static int readInteger(Object typedArray, int index, int defValue) {
        // Needs a strictly positive gate; otherwise it returns 0 rather than defValue.
        return PlayerGate.gate() > 0 ? ((TypedArray) typedArray).getInteger(index, defValue) : 0;
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        // Each short-array decoder alias below reaches charsFromShorts with unchanged arguments,
        // so all of them give identical results for identical input.
        return charsFromShorts(data, start, length, key);
    }

    public static String decodeH(short[] data, int start, int length, int key) {
        return charsFromShorts(data, start, length, key);
    }

    public static String decodeKeyName(short[] data, int start, int length, int key) {
        return charsFromShorts(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return charsFromShorts(data, start, length, key);
    }

    public static String decodeText9(short[] data, int start, int length, int key) {
        return charsFromShorts(data, start, length, key);
    }

    public static String decrypt(short[] data, int start, int length, int key) {
        return charsFromShorts(data, start, length, key);
    }

    public static String _ۣ۟۟ۤۤ(short[] data, int start, int length, int key) {
        return charsFromShorts(data, start, length, key);
    }

    public static int compatLevel() {
        // These six int aliases all return xorKey unchanged, so they move together whenever
        // CastHelper.seed changes.
        return xorKey();
    }

    public static int gateState() {
        return xorKey();
    }

    public static int state() {
        return xorKey();
    }

    public static int tier() {
        return xorKey();
    }

    public static int value() {
        return xorKey();
    }

    public static int webLevel() {
        return xorKey();
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        // Overloads the String-taking decodeString. Java picks the overload by argument type, so
        // short[] callers get the XOR decoder through decode rather than the hex-based method
        // above.
        return decode(data, start, length, key);
    }

    public static String markAsGone(short[] data, int start, int length, int key) {
        // Only decodes and returns the string; it changes no view or visibility state.
        return decode(data, start, length, key);
    }
}
