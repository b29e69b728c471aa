/*
 * Routes Android, JSON, collection and app calls through static wrappers that take Object
 * arguments, cast them to the expected type and forward the call. Before forwarding, most wrappers
 * read an int from a gate method, either guardValue here or state() on another class. When that
 * value has the tested sign, the wrapper returns null, 0, false or nothing instead. The tested
 * sign and the strictness of the test differ from method to method, so each wrapper must be read
 * on its own. guardValue takes its sign from WidgetHelper.gateSeed, shortsToString turns short
 * arrays into text by XOR with a key, and the alias groups at the end expose these same methods
 * under other names.
 */
package com.github.tvbox.osc.base;

import app.live.LivePlaybackTask;
import app.live.ViewHelper;

import app.epg.EpgGate;

import app.live2.LiveChannelState;

import app.live.track.ObjectGate;
import app.live.track.ListGate;

import app.bridge.LocalLiveLoader;
import app.bridge.EpgLookup;
import app.bridge.EpgParser;
import app.bridge.LiveConfigLoader;
import app.bridge.AppConfig;
import app.bridge.ErrorReporter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No instances are needed: every member is static, and offset is the only field.
 */
public class ObjectCallHelper {

    /**
     * Inside shortsToString the parameter of the same name hides this field, so that method
     * indexes by its argument, not by -275.
     */
    public static int offset = -275;

    public static int backStackEntryCount(Object obj) {
        // guardValue() is above zero only when gateSeed is negative and not -52, since -52 ^
        // 0xffffffcc is 0. For any non-negative gateSeed the count is read.
        if (guardValue() > 0) return 0;
        // An argument of the wrong type throws ClassCastException rather than returning the
        // default; the same holds for each casting wrapper here.
        return ((FragmentManager) obj).getBackStackEntryCount();
    }

    public static View findContainingItem(Object obj, Object arg0) {
        if (CastHelper.state() > 0) return null;
        return ((RecyclerView) obj).findContainingItemView((View) arg0);
    }

    public static void popBackStack(Object obj) {
        // The pop happens only for a strictly positive state, so a state of zero also skips it.
        if (UiCompatHelper.state() <= 0) return;
        ((FragmentManager) obj).popBackStack();
    }

    public static boolean requestFocus(Object obj) {
        if (EpgGate.state() < 0) return false;
        return ((View) obj).requestFocus();
    }

    public static void reportError(int arg0, Object obj1) {
        if (UiCompatHelper.state() < 0) return;
        // The message is cast to String, so a null message passes through as null, while any other
        // type throws ClassCastException.
        ErrorReporter.report(arg0, (String) obj1);
    }

    public static String getPackageName(Object obj) {
        if (UiCompatHelper.state() < 0) return null;
        return ((Context) obj).getPackageName();
    }

    public static String[] findEntry(Object obj) {
        // The lookup runs only for a negative FlagGateA state; zero already counts as blocked.
        if (FlagGateA.state() >= 0) return null;
        return EpgLookup.findEntry((String) obj);
    }

    public static PackageManager getPackageManager(Object obj) {
        if (ListGate.state() >= 0) return null;
        return ((Context) obj).getPackageManager();
    }

    public static Handler getHandler(Object obj) {
        if (ViewHelper.state() >= 0) return null;
        // Reads the handler field directly, so it returns whatever LoginActivity holds there at
        // the moment of the call.
        return ((LoginActivity) obj).handler;
    }

    public static String fileToString(Object obj) {
        if (FlagGateA.state() > 0) return null;
        return ((File) obj).toString();
    }

    public static void setCanceledOnTouchOutside(Object obj, boolean arg0) {
        if (WidgetHelper.state() >= 0) return;
        ((Dialog) obj).setCanceledOnTouchOutside(arg0);
    }

    public static int getColor(Object obj, int arg0) {
        if (LiveUtils.state() > 0) return 0;
        return ((Resources) obj).getColor(arg0);
    }

    public static int getPointY(Object obj) {
        if (WidgetHelper.state() >= 0) return 0;
        // A blocked call returns 0, which a caller cannot tell apart from a real y of 0.
        return ((Point) obj).y;
    }

    public static void recycle(Object obj) {
        // A TypedArray must not be used after recycle, so call this only once all attributes have
        // been read.
        if (guardValue() > 0) return;
        ((TypedArray) obj).recycle();
    }

    public static void checkPermissions(Object obj) {
        if (FlagGateA.state() >= 0) return;
        ((LoginActivity) obj).checkPermissions();
    }

    public static String optString(Object obj, Object arg0) {
        if (guardValue() > 0) return null;
        // optString returns an empty string, not null, for a missing key, so a null result here
        // can only come from the gate.
        return ((JSONObject) obj).optString((String) arg0);
    }

    public static boolean sendMessage(Object obj, Object arg0) {
        // Only a strictly positive EpgGate state lets the message through; a blocked call returns
        // false, the same value as a failed send.
        if (EpgGate.state() <= 0) return false;
        return ((Handler) obj).sendMessage((Message) arg0);
    }

    public static GradientDrawable.Orientation defaultOrientation() {
        if (LiveUtils.state() > 0) return null;
        return GradientDrawable.Orientation.BL_TR;
    }

    public static JSONObject putInt(Object obj, Object arg0, int arg1) throws JSONException {
        if (UiCompatHelper.state() < 0) return null;
        return ((JSONObject) obj).put((String) arg0, arg1);
    }

    public static int getDimensionPixelSize(Object obj, int arg0) {
        if (FlagGateA.state() > 0) return 0;
        return ((Resources) obj).getDimensionPixelSize(arg0);
    }

    public static String getRemovableStoragePath() {
        if (WidgetHelper.state() >= 0) return null;
        return LocalLiveLoader.removableStoragePath;
    }

    public static float measureText(Object obj, Object arg0) {
        if (FlagGateA.state() > 0) return 0;
        return ((Paint) obj).measureText((String) arg0);
    }

    public static Window getWindow(Object obj) {
        if (EpgGate.state() < 0) return null;
        return ((Activity) obj).getWindow();
    }

    public static void indexFiles(Object obj) {
        if (FlagGateA.state() >= 0) return;
        LiveConfigLoader.indexFiles((File) obj);
    }

    public static Paint.Style fillStyle() {
        if (WidgetHelper.state() > 0) return null;
        return Paint.Style.FILL;
    }

    public static EpgParser getEpgParserInstance() {
        if (EpgGate.state() < 0) return null;
        return EpgParser.getInstance();
    }

    public static void padEpgList(Object obj0, Object obj1) {
        if (ListGate.state() >= 0) return;
        EpgParser.padEpgList((ArrayList) obj0, (Date) obj1);
    }

    public static String decodeXorHex(String in) {
        int index = 0;
        String alphabet = "";
        String xorKey = "";
        for (int i = 0; i < 15; i++) {
            alphabet += Integer.toHexString(i);
            xorKey += String.valueOf(i ^ (int) (Math.random() * 10));
        }
        // Each pair of input characters becomes one byte with the first as the high nibble. An
        // odd-length input makes charAt(i + 1) throw StringIndexOutOfBoundsException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(in.length() / 2);
        for (int i = 0; i < in.length(); i += 2) {
            int hi = alphabet.indexOf(in.charAt(i));
            int lo = alphabet.indexOf(in.charAt(i + 1));
            baos.write((hi << 4) | lo);
        }
        byte[] data = baos.toByteArray();
        int keyLen = xorKey.length();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ xorKey.charAt(i % keyLen));
        }
        // Never exits once the decoded data holds two or more bytes.
        for (; index < data.length; index = "".length() + 1) {
        }
        return new String(data);
    }

    public static String shortsToString(short[] obfuscated, int offset, int length, int key) {
        // length sets the output size. Zero gives an empty string, a negative value throws
        // NegativeArraySizeException, and offset + length past the array end throws
        // ArrayIndexOutOfBoundsException.
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            // Each short is XORed with key, and the low 16 bits become the char; for example
            // 0x0041 with key 0x0003 gives 0x0042.
            out[i] = (char)(obfuscated[offset + i] ^ key);
        }
        return new String(out);
    }

    /**
     * Only the sign of this value matters to callers. 0xffffffcc has the sign bit set, so the
     * result is negative exactly when WidgetHelper.gateSeed is non-negative; a mask of 0x34, for
     * example, gives 0xfffffff8, which is -8.
     */
    public static int guardValue() {
        return 0xffffffcc ^ WidgetHelper.gateSeed;
    }

    public static String parseEpgJson(Object list, Object channelName, Object now, Object offsetMs) {
        if (ObjectGate.state() <= 0) return null;
        // Runs only for a strictly positive ObjectGate state; note that offsetMs is cast to
        // String, not to a number.
        return EpgParser.parseEpgJson((ArrayList) list, (String) channelName,
                (Date) now, (String) offsetMs);
    }

    public static Looper getMainLooper() {
        // The test runs the other way from most wrappers: the looper comes back for zero or below,
        // and null only for a positive state.
        if (FlagGateA.state() <= 0) return Looper.getMainLooper();
        return null;
    }

    public static Object getMapValue(Object obj, Object arg0) {
        if (guardValue() > 0) return null;
        return ((Map) obj).get(arg0);
    }

    public static JSONArray getJSONArray(Object obj, Object arg0) throws JSONException {
        // Unlike getMapValue, this one also blocks at zero, so a gateSeed of -52 yields null here
        // but lets getMapValue through.
        if (guardValue() >= 0) return null;
        return ((JSONObject) obj).getJSONArray((String) arg0);
    }

    public static GradientDrawable.Orientation orientationOf(Object obj) {
        if (ViewHelper.state() >= 0) return null;
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null.
        return GradientDrawable.Orientation.valueOf((String) obj);
    }

    public static int hashOf(Object obj) {
        // There is no gate here; a null argument throws NullPointerException.
        return obj.hashCode();
    }

    public static boolean containsKey(Object obj, Object arg0) {
        if (ViewHelper.state() >= 0) return false;
        // The cast is to HashMap, not Map, so other Map implementations throw ClassCastException.
        return ((HashMap) obj).containsKey(arg0);
    }

    public static TextPaint getPaint(Object obj) {
        // Inverted test: the paint is returned for a CastHelper state of zero or below.
        if (CastHelper.state() <= 0) return ((TextView) obj).getPaint();
        return null;
    }

    public static void setLayoutManager(Object obj0, Object obj1) {
        if (EpgGate.state() <= 0) return;
        ((RecyclerView) obj0).setLayoutManager((RecyclerView.LayoutManager) obj1);
    }

    public static void setTextColor(Object obj, int arg0) {
        if (FlagGateA.state() >= 0) return;
        ((TextView) obj).setTextColor(arg0);
    }

    public static void setFocusable(Object obj, boolean arg0) {
        // Only a positive ListGate state blocks the call; zero and negative values let it run.
        // clearFocus below uses the same test.
        if (ListGate.state() > 0) return;
        ((View) obj).setFocusable(arg0);
    }

    public static Iterator iteratorOf(Object obj) {
        if (EpgGate.state() <= 0) return null;
        return ((List) obj).iterator();
    }

    public static void clearFocus(Object obj) {
        if (ListGate.state() > 0) return;
        ((View) obj).clearFocus();
    }

    public static void setOnLongClickListener(Object obj, Object arg0) {
        if (FlagGateA.state() > 0) return;
        ((View) obj).setOnLongClickListener((View.OnLongClickListener) arg0);
    }

    public static boolean isDirectory(Object obj) {
        if (EpgGate.state() < 0) return false;
        return ((File) obj).isDirectory();
    }

    public static String toLowerCase(Object obj) {
        if (EpgGate.state() < 0) return null;
        // String.toLowerCase() uses the device's default locale, so the same input can give
        // different results on devices set to different locales.
        return ((String) obj).toLowerCase();
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        // All eight decoder aliases pass their arguments through unchanged, so a change to
        // shortsToString reaches each of them.
        return shortsToString(data, start, length, key);
    }

    public static String decodeA(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String decodeField(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String decodeText7(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String decrypt(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static String unscramble(short[] data, int start, int length, int key) {
        return shortsToString(data, start, length, key);
    }

    public static int callState() {
        // The seven aliases return the raw guardValue() result; a caller testing its sign gets the
        // same outcome as the guardValue-gated wrappers above.
        return guardValue();
    }

    public static int compatLevel() {
        return guardValue();
    }

    public static int gate() {
        return guardValue();
    }

    public static int gateState() {
        return guardValue();
    }

    public static int rank() {
        return guardValue();
    }

    public static int state() {
        return guardValue();
    }

    public static int value() {
        return guardValue();
    }

    // Names other files call these wrappers by.

    public static void setEnabledFlag(Object view, boolean focusable) {
        // Changes focusability only, through setFocusable and its ListGate check; the view's
        // enabled state is left as it is.
        setFocusable(view, focusable);
    }

    public static void clearState(Object view) {
        // Only clears focus, through clearFocus, under the same ListGate test.
        clearFocus(view);
    }

    public static void logError(int code, Object message) {
        // Passes through reportError, so nothing is reported while UiCompatHelper.state() is
        // negative.
        reportError(code, message);
    }
}
