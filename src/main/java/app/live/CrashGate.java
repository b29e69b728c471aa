/*
 * Wraps single calls to Android, JDK and app members in static helpers that take untyped Object
 * arguments, cast them to the expected type, and run the call only when some class's guard() value
 * has the sign that helper checks. When the check fails, the helper returns null, 0 or false, or
 * does nothing. offset() derives an int from ObjectGate.seedA and is reused as a gate here and
 * through four aliases. decodeChars rebuilds strings from short arrays by XOR and is reached
 * through four same-signature aliases. Callers must pass objects of the cast types, or the cast
 * throws ClassCastException.
 */
package app.live;

import app.bridge.LocalLiveLoader;

import app.epg.PlayerGate;

import app.live2.LargeGroupAdapter;
import app.live2.PlayerHolder;

import app.live.track.ObjectGate;
import app.live.track.ListGate;

import app.bridge.Dimensions;
import app.bridge.AppConfig;
import app.bridge.ErrorReporter;


import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.MatcherGate;
import com.github.tvbox.osc.base.LayoutGate;
import com.github.tvbox.osc.base.CollectionGate;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.warkiz.widget.IndicatorSeekBar;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;

import okhttp3.WebSocket;

import org.json.JSONObject;

public class CrashGate {

	/**
	 * The result is negative exactly when ObjectGate.seedA is negative, because 365 is positive and
	 * XOR sets the sign bit only from mask.
	 */
	public static int offset() {
		// For example, seedA = -1 gives 365 ^ -1 = -366, which opens the offset() < 0 gates, while
		// seedA = 0 gives 365, which closes them.
		return 365 ^ ObjectGate.seedA;
	}

	public static int seed = -56;

	/**
	 * Runs Matcher.group only while FlagGateA.guard() is negative, and returns null otherwise; an
	 * index above the matcher's group count still throws IndexOutOfBoundsException.
	 */
	public static String getMatchGroup(Object observed, int groupIndex) {
		return (FlagGateA.guard() < 0) ? ((Matcher) observed).group(groupIndex)
				: null;
	}

	public static void drawRoundRectIfAllowed(Object obj, Object observed,
			float val, float val2, Object observed2) {
		// Draws only when ObjectGate.seedA is negative, since that is exactly when offset() is
		// negative.
		if (offset() < 0) {
			Canvas canvas = ((Canvas) obj);
			canvas.drawRoundRect(((RectF) observed), val, val2,
					((Paint) observed2));
		}
	}

	public static int compareCalendars(Object observed, Object observed2) {
		// A closed gate yields 0, which callers cannot tell apart from two equal calendars.
		return (ObjectGate.guard() >= 0) ? ((Calendar) observed)
				.compareTo(((Calendar) observed2)) : 0;
	}

	public static Object getListItem(Object observed, int idx) {
		return (ObjectGate.guard() > 0) ? ((java.util.List) observed).get(idx)
				: null;
	}

	/**
	 * Ends the whole process only when MatcherGate.guard() is negative; otherwise the call returns
	 * normally.
	 */
	public static void exitIfAllowed(int code) {
		if (MatcherGate.guard() < 0)
			System.exit(code);
	}

	public static String concatStrings(Object one, Object two) {
		// This gate admits zero (>= 0), while appendText and substringOf, which check the same
		// PlayerGate.guard(), need it strictly positive.
		return (PlayerGate.guard() >= 0) ? ((String) one).concat((String) two)
				: null;
	}

	public static void setTimeZoneIfAllowed(Object obj, Object observed) {
		if ((LiveUtils.guard() < 0))
			((DateFormat) obj).setTimeZone(((TimeZone) observed));
	}

	public static void setFormatIfAllowed(Object obj, Object observed) {
		if ((FlagGateA.guard() < 0)) {
			((TextClock) obj).setFormat12Hour(((CharSequence) observed));
		}
	}

	public static void setCancelableIfAllowed(Object obj, boolean flag) {
		if ((ListGate.guard() < 0))
			((Dialog) obj).setCancelable(flag);
	}

	public static void setAntiAliasIfAllowed(Object obj, boolean flag) {
		if ((ListGate.guard() < 0))
			((Paint) obj).setAntiAlias(flag);
	}

	public static Resources getResources(Object obj) {
		return ((LayoutGate.guard() > 0))
				? ((Context) obj).getResources()
				: null;
	}

	public static StringBuilder appendText(Object observed, Object observed2) {
		// A new builder is seeded with the first string and the second is appended, so "ab" and
		// "cd" give a builder holding "abcd".
		return (PlayerGate.guard() > 0)
				? new StringBuilder((java.lang.String) observed).append(
						((java.lang.String) observed2))
				: null;
	}

	public static Boolean getTrueOrNull() {
		return ((LiveUtils.guard() < 0)) ? Boolean.TRUE : null;
	}

	public static long getOptLong(Object observed, Object observed2) {
		// optLong already returns 0 for a missing or non-numeric key, so a closed gate and an
		// absent key give the same result.
		return (offset() < 0) ? ((JSONObject) observed).optLong(
				((java.lang.String) observed2)) : 0;
	}

	public static void getDisplaySize(Object obj, Object observed) {
		// Display.getSize writes into the caller's Point, so the result is read from that object
		// and nothing is returned.
		if (CollectionGate.guard() < 0)
			((Display) obj).getSize(((Point) observed));
	}

	public static RecyclerView.ViewHolder getChildViewHolder(Object obj, Object child) {
		return (MatcherGate.guard() <= 0)
				? ((RecyclerView) obj).getChildViewHolder((View) child)
				: null;
	}

	public static String getEmptyOrNull() {
		return (ListGate.guard() <= 0) ? "" : null;
	}

	public static CookieManager getCookieManager(Object key) {
		return (LayoutGate.guard() >= 0)
				? ((SimpleWebView) key).cookieManager
				: null;
	}

	public static boolean isSameString(Object observed, Object observed2) {
		return (FlagGateA.guard() <= 0)
				? ((String) observed).equals(observed2)
				: false;
	}

	public static int identityHash(Object obj) {
		// Unlike the other helpers this has no gate, and a null argument throws
		// NullPointerException.
		return obj.hashCode();
	}

	public static PorterDuff.Mode getSrcInMode() {
		// The nested conditions reduce to: null when ObjectGate.guard() is zero or negative, and
		// PorterDuff.Mode.SRC_IN when it is positive.
		return ((((!(ObjectGate.guard() <= 0))) ? false : true))
				? null
				: PorterDuff.Mode.SRC_IN;
	}

	public static void setMarqueeLimitIfAllowed(Object obj, int value) {
		if ((MatcherGate.guard() <= 0))
			((TextView) obj).setMarqueeRepeatLimit(value);
	}

	public static String getDataDirPath() {
		// Returns LocalLiveLoader.dataDirPath only while FlagGateA.guard() is negative, and null
		// otherwise.
		return (!((FlagGateA.guard() < 0))) ? null : LocalLiveLoader.dataDirPath;
	}

	public static androidx.recyclerview.widget.RecyclerView.LayoutManager getLayoutManager(
			Object obj) {
		return ((PlayerGate.guard() >= 0))
				? ((RecyclerView) obj).getLayoutManager()
				: null;
	}

	public static void triggerLiveExit() {
		if ((FlagGateA.guard() <= 0)) {
			LivePlayActivity.exitLive();
		}
	}

	public static void setVisibilityIfAllowed(Object obj, int value) {
		if ((LiveUtils.guard() <= 0))
			((ImageView) obj).setVisibility(value);
	}

	public static App getAppInstance() {
		return ((FlagGateA.guard() <= 0)) ? App.instance : null;
	}

	public static View getDecorView(Object observed) {
		return (CollectionGate.guard() < 0)
				? ((Window) observed).getDecorView()
				: null;
	}

	public static void setUncaughtHandlerIfAllowed(Object key) {
		// Replaces the process-wide default handler used by every thread that has no handler of
		// its own.
		if ((CollectionGate.guard() <= 0))
			Thread.setDefaultUncaughtExceptionHandler(((Thread.UncaughtExceptionHandler) key));
	}

	public static String decodeHexString(String hexInput) {
		int tail = 0;
		String charMap = "";
		String xorKey = "";
		for (int idx = 0; idx < 15; idx++) {
			charMap += Integer.toHexString(idx);
			// Each key digit is the index XOR a random 0 to 9, so the key differs between calls.
			xorKey += Integer.toString(idx ^ (int) (Math.random() * 10));
		}
		java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream(hexInput.length() / 2);
		for (int pos = 0; pos < hexInput.length(); pos += 2) {
			// Each pair of characters becomes one byte, the first character's index in charMap as
			// the high nibble and the second's as the low; "1a" gives 1 << 4 | 10 = 26. An
			// odd-length input makes charAt(pos + 1) throw StringIndexOutOfBoundsException.
			byteStream.write(charMap.indexOf(hexInput.charAt((int) pos)) << 0x04 | charMap.indexOf(
					hexInput.charAt((int) pos + 1))); }
		byte[] rawBytes = byteStream.toByteArray();
		// reference is set back to "a" on every pass, so this loop does not end
		String reference = "a";
		while (reference.length() > 0) {
			reference = "";
			if ("".length() == 0) {
				reference = "a";
			}
		}
		int keyLen = reference.length();

		int xorLen = xorKey.length();
		for (int i = 0; i < keyLen; ++i) {
			rawBytes[i] = (byte) (rawBytes[i] ^ xorKey.charAt(i % xorLen));
		}
		for (; tail < rawBytes.length; tail = "".length() + 1) {
		}
		return new String(rawBytes);
	}

	public static Handler getReceiverHandler(
			Object key) {
		return (CollectionGate.guard() <= 0)
				? ((BootReceiver) key).handler
				: null;
	}

	public static int getKeyAction(Object key) {
		return ((ListGate.guard() < 0))
				? ((android.view.KeyEvent) key).getAction()
				: 0;
	}

	public static String substringOf(Object observed, int start, int end) {
		return (PlayerGate.guard() > 0) ? (((java.lang.String) observed)
				.substring(start, end)) : null;
	}

	public static int getErrorCode() {
		return ((LiveUtils.guard() < 0))
				? ErrorReporter.TYPE_ERROR
				: 0;
	}

	/**
	 * Reads length shorts starting at skip and XORs each with keyBase, keeping the low 16 bits as
	 * a char; for example 66 ^ 3 = 65 gives 'A'. A negative length throws
	 * NegativeArraySizeException, and skip + length past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String decodeChars(short[] obfuscated, int skip, int length, int keyBase) {
		final int count = length;
		char[] resultChars = new char[count];
		for (int idx = 0; idx < count; idx++) {
			// A negative short is sign-extended to int before the XOR, and the char cast keeps
			// only the low 16 bits.
			int charCode = obfuscated[skip + idx] ^ keyBase;
			resultChars[idx] = (char) charCode;
		}
		return new String(resultChars);
	}

	public static boolean isListEmpty(Object key) {
		// Raw ArrayList cast, so any element type passes; a closed gate reports false, the same as
		// a non-empty list.
		return (offset() < 0) ? ((ArrayList) key).isEmpty() : false;
	}

	public static boolean isTaskRoot(Object key) {
		return (LayoutGate.guard() > 0) ? ((Activity) key).isTaskRoot() : false;
	}

	public static TypedArray getStyledAttributes(Object ctx, Object attrs, Object styleable) {
		return (LayoutGate.guard() > 0)
				? ((Context) ctx).obtainStyledAttributes((AttributeSet) attrs, (int[]) styleable)
				: null;
	}

	public static float maxIfAllowed(float first, float second) {
		// A closed gate returns 0.0F rather than either argument.
		return (ListGate.guard() < 0) ? Math.max(first, second) : 0.0F;
	}

	public static IndicatorSeekBar getSeekBar(Object key) {
		return (PlayerGate.guard() > 0)
				? ((PlayerHolder) key).seekBar
				: null;
	}

	public static Context getViewContext(Object key) {
		Context ctx;
		// This uses offset() <= 0, so it also runs when seedA is 365 and offset() is exactly 0, a
		// case the < 0 helpers reject.
		if (offset() <= 0) {
			ctx = ((View) key).getContext();
		} else {
			ctx = null;
		}

		return ctx;
	}

	public static Context getAppContext(Object ctx) {
		return ((FlagGateA.guard() <= 0)) ? ((android.content.Context) ctx)
				.getApplicationContext() : null;
	}

	public static int getDefaultValue() {
		// CastHelper is the only gate of its kind here, and a closed gate gives 0 instead of
		// Dimensions.defaultValue.
		return ((CastHelper.guard() <= 0)) ? Dimensions.defaultValue : 0;
	}

	// Names other files call this class's decoder and gate by.

	public static String decode(short[] data, int start, int length, int key) {
		// Each of the four decode aliases forwards its arguments unchanged, so all of them give
		// identical results for the same input.
		return decodeChars(data, start, length, key);
	}

	public static String decodeI(short[] data, int start, int length, int key) {
		return decodeChars(data, start, length, key);
	}

	public static String decodeString(short[] data, int start, int length, int key) {
		return decodeChars(data, start, length, key);
	}

	public static String decodeText1(short[] data, int start, int length, int key) {
		return decodeChars(data, start, length, key);
	}

	public static int crashFlag() {
		// These four aliases return offset() directly, so callers get its sign rule: negative
		// exactly when ObjectGate.seedA is negative.
		return offset();
	}

	public static int gate() {
		return offset();
	}

	public static int gateState() {
		return offset();
	}

	public static int state() {
		return offset();
	}
}
