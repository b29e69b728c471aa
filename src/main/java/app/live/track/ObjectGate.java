package app.live.track;

import app.live.ViewHelper;

import app.epg.PlayerGate;

import app.live2.LiveChannelState;

import app.bridge.CatchupUtils;
import app.bridge.LiveUrlResolver;
import app.bridge.Dimensions;
import app.bridge.AppConfig;
import app.bridge.ChannelListParser;
import app.bridge.DateKeyUtils;
import app.bridge.EpgParser;
import app.bridge.LocalLiveLoader;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method reads one gate value and, depending on its sign, either forwards to the cast target
 * or returns null, 0 or false (or does nothing). The tests differ in strictness, so a gate value
 * of zero can open one method and close another. Casts are unchecked, so a wrong argument type
 * throws ClassCastException.
 */
public class ObjectGate {
    public static int seedA = -919;
    // Rebuilds a string by XOR-ing a slice of shorts with a key.
    public static String decodeShorts(short[] km, int kl, int ke, int kd) {
        // ke must be non-negative and kl + ke must not pass the array end, or this throws. Each
        // char is the short XOR kd, cut to 16 bits; e.g. km {0x44, 0x47} with kd 5 gives "AB".
        char[] kq = new char[ke];
        int ki = 0;
        while (ki < ke) {
            kq[ki] = (char) (km[kl + ki] ^ kd);
            ki = ki + 1;
        }
        return new String(kq);
    }
    public static boolean customRecyclerAttached(Object rec) {
        if (CastHelper.state() < 0) { return ((CustomRecyclerView) rec).attached; }
        return false;
    }
    public static String loginDateText() {
        if (ViewHelper.phase() > 0) { return null; }
        return LoginActivity.dateText;
    }
    public static void setDrawableTint(Object img, int tint, Object modeDad) {
        if (CastHelper.state() > 0) { return; }
        ((Drawable) img).setColorFilter(tint, (PorterDuff.Mode) modeDad);
    }
    /**
     * On success this returns the same JSONObject, so puts can be chained. A null return means the
     * gate was closed, not that the put failed.
     */
    public static JSONObject putJsonValue(Object baby, Object key, Object value) throws JSONException {
        if (UiCompatHelper.tier() < 0) { return null; }
        return ((JSONObject) baby).put((String) key, value);
    }
    public static void releaseSelection(Object act) {
        if (LiveUtils.probe() >= 0) { return; }
        LocalLiveLoader.exportSelectedAddresses();
    }
    public static float getSimpleWebViewPosition(Object smp) {
        if (UiCompatHelper.tier() <= 0) { return 0; }
        return ((SimpleWebView) smp).position;
    }
    /**
     * There is no gate here. A null map throws NullPointerException, and the result is whatever
     * hashCode the runtime class defines.
     */
    public static int hashOf(Object map) {
        int code = map.hashCode();
        return code;
    }
    public static void receiverContext(Object lis, Object cx) {
        if (ListGate.offset() > 0) { return; }
        ((BootReceiver) lis).onContext((Context) cx);
    }
    /**
     * len must lie within the current text length, or setSelection throws
     * IndexOutOfBoundsException.
     */
    public static void setEditSelection(Object edit, int len) {
        if (ObjectCallHelper.rank() >= 0) { return; }
        ((EditText) edit).setSelection(len);
    }
    public static WindowManager getWindowManager(Object act) {
        if (CastHelper.state() > 0) { return null; }
        return ((Activity) act).getWindowManager();
    }
    public static String getConfigTag(Object hand) {
        if (PlayerGate.mode() <= 0) { return null; }
        return ((AppConfig) hand).loadingText;
    }
    public static int processId() {
        if (ViewHelper.phase() > 0) { return 0; }
        return android.os.Process.myPid();
    }
    /**
     * getInt throws JSONException when the key is absent or the value cannot be read as an int. 0
     * comes back only when the gate is closed.
     */
    public static int readInt(Object entry, Object key) throws JSONException {
        if (LiveUtils.probe() > 0) { return 0; }
        return ((JSONObject) entry).getInt((String) key);
    }
    public static int checkPermission(Object cxt, Object perm) {
        if (ListGate.offset() > 0) { return 0; }
        return ((Context) cxt).checkCallingOrSelfPermission((String) perm);
    }
    /**
     * Going through AbstractMap still requires a ConcurrentHashMap. The key set is a live view, so
     * removals made through removeFromMap show up in it.
     */
    public static Set keySetOf(Object map) {
        if (FlagGateA.code() < 0) { return ((AbstractMap) (ConcurrentHashMap) map).keySet(); }
        return null;
    }
    /**
     * Also null when no child in the layout has focus.
     */
    public static View focusedChild(Object lm) {
        if (LiveUtils.probe() > 0) { return null; }
        return ((RecyclerView.LayoutManager) lm).getFocusedChild();
    }
    public static boolean isEnabled() {
        if (LiveUtils.probe() < 0) { return CatchupUtils.enabled; }
        return false;
    }
    public static void clearList(Object lis) {
        if (ObjectCallHelper.rank() > 0) { return; }
        ((ArrayList) lis).clear();
    }
    public static void setTargetPosition(Object scroller, int position) {
        if (codeMask() <= 0) { return; }
        ((RecyclerView.SmoothScroller) scroller).setTargetPosition(position);
    }
    public static void refreshLocalLive() {
        if (ListGate.offset() > 0) { return; }
        LocalLiveLoader.exportAddressGroups();
    }
    public static Point screenPoint() {
        if (ViewHelper.phase() > 0) { return null; }
        return Dimensions.point;
    }
    public static int listCount(Object list) {
        if (CastHelper.state() > 0) { return 0; }
        return ((ArrayList) list).size();
    }
    public static int versionSdk() {
        if (FlagGateA.code() < 0) { return Build.VERSION.SDK_INT; }
        return 0;
    }
    public static LocalLiveLoader localLoader() {
        if (ViewHelper.phase() < 0) { return LocalLiveLoader.getInstance(); }
        return null;
    }
    public static void setClickableFlag(Object view, boolean flag) {
        if (WidgetHelper.index() >= 0) { return; }
        ((View) view).setClickable(flag);
    }
    /**
     * Handler.post returns false when the looper is quitting, and false also means the gate was
     * closed.
     */
    public static boolean postRunnable(Object handler, Object act) {
        if (ListGate.offset() > 0) { return false; }
        return ((Handler) handler).post((Runnable) act);
    }
    public static Drawable imageDrawable(Object img) {
        if (ListGate.offset() > 0) { return null; }
        return ((ImageView) img).getDrawable();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
     */
    public static Object listGet(Object list, int index) {
        if (FlagGateA.code() > 0) { return null; }
        return ((ArrayList) list).get(index);
    }
    public static void initStoragePathsStub() {
        if (ViewHelper.phase() < 0) { LocalLiveLoader.loadConfigJson(); }
    }
    public static int childCount(Object list) {
        if (UiCompatHelper.tier() <= 0) { return 0; }
        return ((CustomRecyclerView) list).getItemCount();
    }
    /**
     * Callers must handle null, which this returns when the gate is closed.
     */
    public static Long longValue(long l) {
        if (codeMask() <= 0) { return null; }
        return Long.valueOf(l);
    }
    public static boolean hasFocus(Object child) {
        if (ObjectCallHelper.rank() > 0) { return false; }
        return ((View) child).hasFocus();
    }
    /**
     * RecyclerView.NO_POSITION (-1) means the child has no adapter position, which differs from
     * the gated 0.
     */
    public static int childPosition(Object list, Object child) {
        if (codeMask() <= 0) { return 0; }
        return ((RecyclerView) list).getChildAdapterPosition((View) child);
    }
    public static HashMap epgCacheMap() {
        if (CastHelper.state() > 0) { return null; }
        return EpgParser.epgCache;
    }
    /**
     * Level.OFF turns off all output when set on a logger or handler.
     */
    public static Level offLevel() {
        if (ListGate.offset() < 0) { return Level.OFF; }
        return null;
    }
    public static String defaultDirPath() {
        if (CastHelper.state() > 0) { return null; }
        return LocalLiveLoader.configFileDir;
    }
    /**
     * TypedArray returns value when the attribute at index is undefined.
     */
    public static int typedLayoutDimension(Object ta, int index, int value) {
        if (CastHelper.state() < 0) { return ((TypedArray) ta).getLayoutDimension(index, value); }
        return 0;
    }
    /**
     * value is returned when the attribute at index is undefined.
     */
    public static int typedColor(Object ta, int index, int value) {
        if (ObjectCallHelper.rank() < 0) { return ((TypedArray) ta).getColor(index, value); }
        return 0;
    }
    /**
     * The runnable runs at once when already on the UI thread; otherwise it is queued.
     */
    public static void runOnUi(Object act, Object tv) {
        if (codeMask() <= 0) { return; }
        ((Activity) act).runOnUiThread((Runnable) tv);
    }
    public static void setLayerType(Object view, int type, Object paint) {
        if (FlagGateA.code() < 0) { ((View) view).setLayerType(type, (Paint) paint); }
    }
    /**
     * Recomputed on every call, so the gates that use it follow later changes to
     * FlagGateA.seed. Callers here only look at its sign.
     */
    public static int codeMask() {
        return FlagGateA.seed ^ 0xfffffc24;
    }
    // Parses a hex string and XORs it with a randomly built key.
    public static String decodeCipherText(String text) {
        String dict = "";
        String kdict = "";
        for (int i = 0; i < 0xf; i++) {
            dict += Integer.toHexString(i);
            kdict += ((int) (Math.random() * 10)) ^ i;
        }
        String result;
        {
            int count = text.length();
            ByteArrayOutputStream attaboy = new ByteArrayOutputStream(count / 2);
            for (int i = 0; i < count; i += 2) {
                int iad = dict.indexOf(text.charAt(i));
                int ihay = dict.indexOf(text.charAt(i + 1));
                attaboy.write((iad << 4) | ihay);
            }
            byte[] out = attaboy.toByteArray();
            int i = out.length,
                kc = kdict.length();
            while (i > 0) {
                out[-1] ^= kdict.charAt(-1 % kc);
            }
            i = 0;
            while (i < out.length) {
                i = "".length() + 1;
            }
            result = new String(out);
        }
        return result;
    }
    public static Object removeFromMap(Object map, Object key) {
        if (ViewHelper.phase() > 0) { return null; }
        return ((ConcurrentHashMap) map).remove(key);
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        return decodeShorts(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return decodeShorts(data, start, length, key);
    }

    public static int gate() {
        return codeMask();
    }

    public static int guard() {
        return codeMask();
    }

    public static int objectGateValue() {
        return codeMask();
    }

    public static int state() {
        return codeMask();
    }
}
