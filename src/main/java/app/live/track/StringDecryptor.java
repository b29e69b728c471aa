/*
 * Static forwarders in three groups. Eight decoding names all call ObjectGate.decodeShorts with
 * the same arguments. gate, gateState, renderLevel and value return ListGate.offset(), while guard
 * returns ObjectGate.codeMask(), so guard cannot stand in for the other four. The remaining
 * methods hand their arguments unchanged to one ObjectGate member each, covering the platform
 * version, permission checks, the window manager, a screen point, drawable tint, storage paths and
 * the EPG cache map. Nothing is cached here, and every call goes to the callee again.
 */
package app.live.track;

import android.graphics.Point;
import android.view.WindowManager;

import app.bridge.LocalLiveLoader;

import java.util.HashMap;

/**
 * Another name for ObjectGate's decoder, with a negative gate for most files and, as guard(), the
 * positive gate the start screen checks; its wrappers forward to the ObjectGate members that make
 * the same calls.
 */
public class StringDecryptor {

    /**
     * decode, decodeString, decodeH, decodeText, decodeText6, decodeDelimiter, decrypt and
     * unscramble are one call with their arguments unchanged.
     */
    public static String decode(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    public static String decodeH(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    public static String decodeText6(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    public static String decodeDelimiter(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    public static String decrypt(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    public static String unscramble(short[] data, int start, int length, int key) {
        return ObjectGate.decodeShorts(data, start, length, key);
    }

    /**
     * gate, gateState, renderLevel and value come from ListGate, unlike guard below.
     */
    public static int gate() {
        return ListGate.offset();
    }

    public static int gateState() {
        return ListGate.offset();
    }

    public static int renderLevel() {
        return ListGate.offset();
    }

    public static int value() {
        return ListGate.offset();
    }

    /** Positive, as the start screen's checks need. */
    public static int guard() {
        return ObjectGate.codeMask();
    }

    /**
     * Comes from ObjectGate.versionSdk() rather than being read here.
     */
    public static int sdkInt() {
        return ObjectGate.versionSdk();
    }

    /**
     * Both arguments go to ObjectGate.checkPermission untyped, and its result is returned as it
     * is.
     */
    public static int checkSelfPermission(Object context, Object permission) {
        return ObjectGate.checkPermission(context, permission);
    }

    public static WindowManager windowManager(Object activity) {
        return ObjectGate.getWindowManager(activity);
    }

    public static Point newPoint() {
        return ObjectGate.screenPoint();
    }

    /**
     * Returns ObjectGate.getConfigTag for the given config object.
     */
    public static String loadingText(Object config) {
        return ObjectGate.getConfigTag(config);
    }

    public static void setColorFilter(Object drawable, int color, Object mode) {
        ObjectGate.setDrawableTint(drawable, color, mode);
    }

    public static String cacheStamp() {
        return ObjectGate.loginDateText();
    }

    public static LocalLiveLoader app() {
        return ObjectGate.localLoader();
    }

    /**
     * Forwards to ObjectGate.initStoragePathsStub, while initConfig below forwards to
     * refreshLocalLive.
     */
    public static void prepare() {
        ObjectGate.initStoragePathsStub();
    }

    /**
     * Forwards the config object to ObjectGate.releaseSelection.
     */
    public static void setRoot(Object config) {
        ObjectGate.releaseSelection(config);
    }

    public static String localDir() {
        return ObjectGate.defaultDirPath();
    }

    /**
     * The map is raw-typed, so callers must cast its keys and values.
     */
    public static HashMap fileMap() {
        return ObjectGate.epgCacheMap();
    }

    /**
     * Each call refreshes again through ObjectGate.refreshLocalLive, with nothing remembered here.
     */
    public static void initConfig() {
        ObjectGate.refreshLocalLive();
    }
}
