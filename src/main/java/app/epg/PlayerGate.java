/*
 * Static one-line helpers that take loosely typed Object arguments, cast them to the expected
 * Android, Java or app type and make a single call. All the int methods without arguments return
 * UiCompatHelper.xorKey(), so they always agree with each other. The rest either read a field of
 * SimpleWebView, LoginActivity or AppConfig, or forward to a platform call such as String.format,
 * Color.parseColor, File.createNewFile or Handler.sendEmptyMessageDelayed. No state is held here,
 * and every cast throws ClassCastException when the argument has another type.
 */
package app.epg;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bridge.AppConfig;
import app.bridge.EpgLookup;
import app.bridge.LocalLiveLoader;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * A positive gate, the web view's duration and format wrappers, and the start screen's field and
 * file wrappers, each making the one call its callers show.
 */
public class PlayerGate {

    /**
     * guard, mode, state, gate, playerFlag, value and versionLevel are interchangeable: each
     * returns UiCompatHelper.xorKey() unchanged.
     */
    public static int guard() {
        return UiCompatHelper.xorKey();
    }

    public static int mode() {
        return UiCompatHelper.xorKey();
    }

    public static int state() {
        return UiCompatHelper.xorKey();
    }

    public static int gate() {
        return UiCompatHelper.xorKey();
    }

    public static int playerFlag() {
        return UiCompatHelper.xorKey();
    }

    public static int value() {
        return UiCompatHelper.xorKey();
    }

    public static int versionLevel() {
        return UiCompatHelper.xorKey();
    }

    public static float durationOf(Object webView) {
        return ((SimpleWebView) webView).duration;
    }

    /**
     * args must already be an Object[] and is used as the varargs array; a single non-array object
     * fails the cast instead of being wrapped.
     */
    public static String format(Object format, Object args) {
        return String.format((String) format, (Object[]) args);
    }

    public static String toStringOf(Object value) {
        return UiCompatHelper.toStringOf(value);
    }

    public static Runnable timeoutTaskOf(Object activity) {
        return ((LoginActivity) activity).timeoutTask;
    }

    public static String stringOf(Object builder) {
        return builder.toString();
    }

    public static RelativeLayout loginBackgroundOf(Object activity) {
        return ((LoginActivity) activity).loginBackground;
    }

    public static TextView loadingTextOf(Object activity) {
        return ((LoginActivity) activity).loadingText;
    }

    public static String textColor(Object config) {
        return ((AppConfig) config).textColor;
    }

    public static int liveConfig(Object config) {
        return ((AppConfig) config).themeIndex;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot parse, so a malformed
     * colour from AppConfig surfaces here.
     */
    public static int parseColor(Object color) {
        return Color.parseColor((String) color);
    }

    public static Drawable indeterminateDrawableOf(Object progressBar) {
        return ((ProgressBar) progressBar).getIndeterminateDrawable();
    }

    /**
     * Throws NullPointerException on null and otherwise returns the same object.
     */
    public static Object requireNonNull(Object value) {
        return Objects.requireNonNull(value);
    }

    public static boolean isDirectory(Object file) {
        return ((File) file).isDirectory();
    }

    public static boolean startsWith(Object text, Object prefix) {
        return ((String) text).startsWith((String) prefix);
    }

    public static String configDir() {
        return LocalLiveLoader.configDirPath;
    }

    /**
     * File.createNewFile returns false when the file already exists, and it throws IOException
     * when the file cannot be created, for example when its folder is missing.
     */
    public static boolean createNewFile(Object file) throws IOException {
        return ((File) file).createNewFile();
    }

    public static void initStorage() {
        LocalLiveLoader.initStoragePaths();
    }

    /**
     * Returns false when the handler's looper is exiting, in which case the message is never
     * delivered.
     */
    public static boolean sendEmptyMessageDelayed(Object handler, int what, long delayMillis) {
        return ((Handler) handler).sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Returns the shared EpgLookup.epgJson reference itself, so changes made through it are seen
     * by everyone.
     */
    public static JsonObject currentFile() {
        return EpgLookup.epgJson;
    }

    /**
     * True for null or zero-length text.
     */
    public static boolean isEmptyString(Object text) {
        return TextUtils.isEmpty((CharSequence) text);
    }
}
