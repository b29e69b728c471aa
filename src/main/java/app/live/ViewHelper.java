/*
 * Static forwarders: each passes its arguments unchanged to one CrashGate member, or reads an
 * AppConfig field, and returns the result. decode, decodeText and unscramble are the same call,
 * and so are phase, value, guard, settingsLevel and state, so callers using different names always
 * get the same result. Object parameters are handed to CrashGate as they are, so any cast happens
 * there. progressColor and backgroundColors cast here instead and throw ClassCastException on
 * anything but AppConfig.
 */
package app.live;

import android.graphics.PorterDuff;
import android.view.View;

import app.bridge.AppConfig;

import com.tencent.smtt.sdk.CookieManager;

/**
 * Another name for CrashGate: its decoder, its negative gate and the wrappers the start screen
 * and the web view call, each forwarding to the CrashGate member that makes the same call.
 */
public class ViewHelper {

    /**
     * Same call as decodeText and unscramble; the table, slice start, length and key pass through
     * unchanged.
     */
    public static String decode(short[] data, int start, int length, int key) {
        return CrashGate.decodeChars(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return CrashGate.decodeChars(data, start, length, key);
    }

    public static String unscramble(short[] data, int start, int length, int key) {
        return CrashGate.decodeChars(data, start, length, key);
    }

    /**
     * phase, value, guard, settingsLevel and state all return CrashGate.offset().
     */
    public static int phase() {
        return CrashGate.offset();
    }

    public static int value() {
        return CrashGate.offset();
    }

    public static int guard() {
        return CrashGate.offset();
    }

    public static int settingsLevel() {
        return CrashGate.offset();
    }

    public static int state() {
        return CrashGate.offset();
    }

    public static boolean isTaskRoot(Object activity) {
        return CrashGate.isTaskRoot(activity);
    }

    public static void getRealSize(Object display, Object point) {
        CrashGate.getDisplaySize(display, point);
    }

    /**
     * Returns CrashGate.getDefaultValue() rather than a count worked out here.
     */
    public static int rowCount() {
        return CrashGate.getDefaultValue();
    }

    /**
     * config and rootKey both return the AppConfig singleton; rootKey only types it as Object.
     */
    public static AppConfig config() {
        return AppConfig.getInstance();
    }

    public static String progressColor(Object config) {
        return ((AppConfig) config).progressColor;
    }

    public static String backgroundColors(Object config) {
        return ((AppConfig) config).backgroundColors;
    }

    public static PorterDuff.Mode colorFilterMode() {
        return CrashGate.getSrcInMode();
    }

    public static View decorViewOf(Object window) {
        return CrashGate.getDecorView(window);
    }

    public static Object rootKey() {
        return AppConfig.getInstance();
    }

    public static String rootDir() {
        return CrashGate.getDataDirPath();
    }

    /**
     * Returns a StringBuilder rather than a String, so callers can keep appending.
     */
    public static StringBuilder builderOf(String first, String second) {
        return CrashGate.appendText(first, second);
    }

    public static String substring(Object text, int start, int end) {
        return CrashGate.substringOf(text, start, end);
    }

    public static CookieManager cookieManagerOf(Object webView) {
        return CrashGate.getCookieManager(webView);
    }

    public static int actionOf(Object event) {
        return CrashGate.getKeyAction(event);
    }
}
