/*
 * Static helpers that cast an Object argument to a platform or app type and make one call or field
 * read on it, most of them only after checking the state() of a gate class. When that check fails,
 * the helper returns null, false or 0, or returns without acting. The sign test differs from
 * method to method, so one gate state can let one helper through and stop another. Strings are
 * rebuilt from short arrays by XORing each element with a key, and alias methods at the end
 * forward to these helpers under other names with unchanged arguments.
 */
package app.live.track;

import app.live.CrashGate;

import app.epg.PlayerGate;

import app.live2.PlayerHolder;

import app.bridge.AppConfig;
import app.bridge.LiveUrlResolver;
import app.bridge.LocalLiveLoader;
import app.bridge.ThemeDrawableHelper;

import android.graphics.Bitmap;
import android.text.Editable;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class SafeCallHelper {
    public static int seed = -734;

    /**
     * Builds a string of exactly length chars, each being element offset+i XOR key cast to char,
     * so only the low 16 bits stay; e.g. 0x61 with key 0x20 gives 0x41, 'A'. If offset+length runs
     * past the array end, it throws ArrayIndexOutOfBoundsException, and a negative length throws
     * NegativeArraySizeException.
     */
    public static String xorShortsToString(short[] shorts, int offset, int length, int key) {
        char[] dest = new char[length];
        for (int i = 0; i < length; i++) {
            dest[i] = (char) (shorts[offset + i] ^ key);
        }
        return new String(dest);
    }

    /**
     * Only a negative WidgetHelper state reaches the call; zero or positive returns false without
     * touching the web view.
     */
    public static boolean webViewHasCookieManager(Object webView) {
        if (WidgetHelper.state() >= 0) return false;
        return ((SimpleWebView) webView).hasCookieManager();
    }

    /**
     * A positive state gives null, while zero or negative returns the static field as it is.
     */
    public static String scriptNameOrNull() {
        if (WidgetHelper.state() > 0) return null;
        return LiveUrlResolver.scriptName;
    }

    /**
     * As in every gated helper here, an argument of another type fails with ClassCastException,
     * and a null argument that passes the gate fails with NullPointerException when it is
     * dereferenced.
     */
    public static Editable editTextContent(Object editText) {
        if (ObjectCallHelper.state() > 0) return null;
        return ((androidx.appcompat.widget.AppCompatEditText) editText).getText();
    }

    public static String cacheSubDirOrNull() {
        if (ListGate.state() >= 0) return null;
        return LocalLiveLoader.cacheSubDir;
    }

    /**
     * Returns the JVM-wide default handler only when the FlagGateA state is negative.
     */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler() {
        if (FlagGateA.state() >= 0) return null;
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * No gate; the value is recomputed on each call from the current CrashGate.seed, so it follows
     * any change to that field.
     */
    public static int xorMask() {
        return 0xffffff18 ^ CrashGate.seed;
    }

    /**
     * Reads the public enabled field directly rather than calling a method.
     */
    public static boolean recyclerEnabled(Object recycler) {
        if (LiveUtils.state() > 0) return false;
        return ((com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView) recycler).enabled;
    }

    public static String emptyStringValue() {
        if (ObjectCallHelper.state() >= 0) return null;
        return LocalLiveLoader.emptyString;
    }

    /**
     * The 0 returned by the gate is also a valid coordinate, so a caller cannot tell the two cases
     * apart.
     */
    public static int pointX(Object point) {
        if (CrashGate.state() >= 0) return 0;
        return ((android.graphics.Point) point).x;
    }

    /**
     * Runs Calendar.set only when the UiCompatHelper state is zero or positive; a negative state
     * returns silently.
     */
    public static void setCalendarFields(Object calendar, int field, int value) {
        if (UiCompatHelper.state() < 0) return;
        ((java.util.Calendar) calendar).set(field, value);
    }

    /**
     * Reads s as pairs of hex-digit characters, one byte per pair, XORs each byte with a key
     * string cycled by position (i % klen), and builds the result with the platform default
     * charset.
     */
    public static String decodeHexXor(String s) {
        int index = 0;
        String hex = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hex = String.valueOf(hex) + Integer.toHexString(i);
            key = String.valueOf(key) + (i ^ (int) (Math.random() * 10));
        }
        // Capacity is half the input length because each byte takes two characters; an odd-length
        // s makes charAt(i + 1) throw StringIndexOutOfBoundsException on the last pair.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
        for (int i = 0; i < s.length(); i += 2) {
            // The first character's index in hex becomes the high nibble and the second's the low
            // nibble, e.g. "1a" gives (1 << 4) | 10 = 26.
            baos.write((hex.indexOf(s.charAt(i)) << 4) | hex.indexOf(s.charAt(i + 1)));
        }
        byte[] bytes = baos.toByteArray();
        int blen = bytes.length;
        int klen = key.length();
        for (int i = 0; i < blen; i++) {
            bytes[i] = (byte) (bytes[i] ^ key.charAt(i % klen));
        }
        // the step always sets index to 1, so this does not end once two or more bytes were decoded
        for (; index < bytes.length; index = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static android.view.ViewGroup.LayoutParams layoutParamsOf(Object view) {
        if (CrashGate.state() > 0) return null;
        return ((android.view.View) view).getLayoutParams();
    }

    public static RecyclerView.Adapter adapterOf(Object recyclerView) {
        if (WidgetHelper.state() > 0) return null;
        return ((androidx.recyclerview.widget.RecyclerView) recyclerView).getAdapter();
    }

    public static void applyLongClickable(Object view, boolean value) {
        if (WidgetHelper.state() >= 0) return;
        ((android.view.View) view).setLongClickable(value);
    }

    /**
     * A ParseException from DateFormat.parse propagates to the caller; a gated call returns null
     * instead.
     */
    public static Date parseDate(Object dateFormat, Object str) throws java.text.ParseException {
        if (ListGate.state() >= 0) return null;
        return ((java.text.DateFormat) dateFormat).parse((String) str);
    }

    public static void applyThemeColors(int themeMode) {
        if (CrashGate.state() > 0) return;
        ThemeDrawableHelper.applyThemeColors(themeMode);
    }

    public static String versionNameOf(Object pkgInfo) {
        if (UiCompatHelper.state() < 0) return null;
        return ((android.content.pm.PackageInfo) pkgInfo).versionName;
    }

    public static String exportFilePathOrNull() {
        if (ListGate.state() > 0) return null;
        return LocalLiveLoader.exportFilePath;
    }

    /**
     * As Handler defines it, a null token clears every pending callback and message on that
     * handler.
     */
    public static void removeHandlerCallbacks(Object handler, Object token) {
        if (WidgetHelper.state() >= 0) return;
        ((android.os.Handler) handler).removeCallbacksAndMessages(token);
    }

    public static int viewHeight(Object view) {
        if (PlayerGate.state() < 0) return 0;
        return ((android.view.View) view).getHeight();
    }

    public static String throwableMessage(Object throwable) {
        if (ObjectGate.state() < 0) return null;
        return ((Throwable) throwable).getMessage();
    }

    public static void unbindContextService(Object context, Object connection) {
        if (CastHelper.state() > 0) return;
        ((android.content.Context) context).unbindService((android.content.ServiceConnection) connection);
    }

    public static Locale chineseLocale() {
        if (CrashGate.state() > 0) return null;
        return Locale.CHINESE;
    }

    /**
     * Finishes only for a strictly positive PlayerGate state; zero returns just like a negative
     * state.
     */
    public static void finishActivity(Object activity) {
        if (PlayerGate.state() <= 0) return;
        ((android.app.Activity) activity).finish();
    }

    /**
     * False can mean either a closed gate or View.post failing to queue the runnable.
     */
    public static boolean postRunnable(Object view, Object runnable) {
        if (PlayerGate.state() < 0) return false;
        return ((android.view.View) view).post((Runnable) runnable);
    }

    /**
     * The arguments go straight to Bitmap.createBitmap(int[], offset, stride, width, height,
     * Config), so the first must be an int[] of colors, flags is passed as the row stride and the
     * last must be a Bitmap.Config.
     */
    public static Bitmap createBitmapSafe(Object stateless, int offset, int flags, int width, int height, Object stateful) {
        if (ObjectCallHelper.state() >= 0) return null;
        return Bitmap.createBitmap((int[]) stateless, offset, flags, width, height, (Bitmap.Config) stateful);
    }

    public static boolean hasNextItem(Object iterator) {
        if (CrashGate.state() > 0) return false;
        return ((java.util.Iterator) iterator).hasNext();
    }

    public static File cacheDirOf(Object context) {
        if (CrashGate.state() >= 0) return null;
        return ((android.content.Context) context).getCacheDir();
    }

    public static String intToString(int value) {
        if (PlayerGate.state() < 0) return null;
        return Integer.toString(value);
    }

    public static void setDrawableColor(Object drawable, int color) {
        if (PlayerGate.state() <= 0) return;
        ((android.graphics.drawable.GradientDrawable) drawable).setColor(color);
    }

    /**
     * Ungated, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object stateful) {
        return stateful.hashCode();
    }

    /**
     * The argument is cast to LinearLayoutManager, not to a RecyclerView.
     */
    public static int orientationOf(Object pageRecyclerView) {
        if (CastHelper.state() >= 0) return 0;
        return ((androidx.recyclerview.widget.LinearLayoutManager) pageRecyclerView).getOrientation();
    }

    public static int viewWidth(Object view) {
        if (ObjectGate.state() < 0) return 0;
        return ((android.view.View) view).getWidth();
    }

    public static void setCalendarTime(Object calendar, Object date) {
        if (CrashGate.state() > 0) return;
        ((java.util.Calendar) calendar).setTime((Date) date);
    }

    /**
     * The gate's 0 is also a value commit can return as a back-stack entry id.
     */
    public static int commitTransaction(Object transaction) {
        if (ObjectGate.state() < 0) return 0;
        return ((FragmentTransaction) transaction).commit();
    }

    public static void setSelectedState(Object view, boolean isSelected) {
        if (CastHelper.state() > 0) return;
        ((android.view.View) view).setSelected(isSelected);
    }

    public static void dismissPopup(Object popupWindow) {
        if (ObjectCallHelper.state() > 0) return;
        ((android.widget.PopupWindow) popupWindow).dismiss();
    }

    public static String filePathOf(Object file) {
        if (FlagGateA.state() > 0) return null;
        return ((File) file).getPath();
    }

    /**
     * Returns true only if addAll changed the list; a closed gate also gives false.
     */
    public static boolean addAllToList(Object stateful, Object collection) {
        if (LiveUtils.state() >= 0) return false;
        return ((ArrayList) stateful).addAll((Collection) collection);
    }

    public static String absolutePathOf(Object file) {
        if (FlagGateA.state() >= 0) return null;
        return ((File) file).getAbsolutePath();
    }

    public static void releasePlayer(Object player) {
        if (PlayerGate.state() < 0) return;
        ((PlayerHolder) player).release();
    }

    /**
     * Needs a strictly positive UiCompatHelper state; otherwise 0, the same as an empty array.
     */
    public static int jsonArrayLength(Object jsonArray) {
        if (UiCompatHelper.state() <= 0) return 0;
        return ((JSONArray) jsonArray).length();
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        // Each of these decode names forwards the same four arguments unchanged, so all of them
        // give identical results.
        return xorShortsToString(data, start, length, key);
    }

    public static String decodeF(short[] data, int start, int length, int key) {
        return xorShortsToString(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return xorShortsToString(data, start, length, key);
    }

    public static String decodeTag(short[] data, int start, int length, int key) {
        return xorShortsToString(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return xorShortsToString(data, start, length, key);
    }

    public static String decodeText5(short[] data, int start, int length, int key) {
        return xorShortsToString(data, start, length, key);
    }

    // Names other files call these wrappers by.

    public static void finish(Object activity) {
        // Each wrapper keeps the gate and default of the helper it calls.
        finishActivity(activity);
    }

    public static int x(Object point) {
        return pointX(point);
    }

    /**
     * Returns Locale.CHINESE, or null when the CrashGate state is positive, not the JVM default
     * locale.
     */
    public static Locale defaultLocale() {
        return chineseLocale();
    }

    public static String message(Object throwable) {
        return throwableMessage(throwable);
    }

    public static String errorText(Object throwable) {
        return throwableMessage(throwable);
    }

    public static boolean hasNext(Object iterator) {
        return hasNextItem(iterator);
    }

    public static String removableDir() {
        // Forwards to the export-path getter, including its ListGate check.
        return exportFilePathOrNull();
    }

    public static String separator() {
        // Returns the cache subdirectory field, or null, not a path separator.
        return cacheSubDirOrNull();
    }

    public static void postAction(int themeMode) {
        // Forwards themeMode to applyThemeColors, along with its CrashGate check.
        applyThemeColors(themeMode);
    }

    public static void setBool(Object view, boolean value) {
        // Sets the long-clickable flag, and only for a negative WidgetHelper state.
        applyLongClickable(view, value);
    }

    public static boolean isActive(Object webView) {
        // Delegates to CastHelper.isActive rather than to webViewHasCookieManager in this class.
        return CastHelper.isActive(webView);
    }
}
