/*
 * Static forwarding layer: each method passes its arguments unchanged to one ObjectCallHelper
 * member and returns that member's result. Parameters are typed as plain Object so call sites need
 * no casts. Several names differ from their targets, for example setCancelable calls
 * setCanceledOnTouchOutside, touch calls indexFiles, key calls toLowerCase and registry calls
 * getEpgParserInstance, so read the target before changing a call.
 */
package com.github.tvbox.osc.base;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import app.bridge.EpgParser;

/**
 * The start screen's name for ObjectCallHelper: a negative gate and wrappers that forward to the
 * ObjectCallHelper members making the same calls.
 */
public class CollectionGate {

    /**
     * Callers depend on the sign of this value, and it comes only from
     * ObjectCallHelper.guardValue.
     */
    public static int guard() {
        return ObjectCallHelper.guardValue();
    }

    public static String decode(short[] data, int start, int length, int key) {
        // Data, start, length and key go through in the same order, so the two signatures must
        // stay aligned.
        return ObjectCallHelper.shortsToString(data, start, length, key);
    }

    public static Looper mainLooper() {
        return ObjectCallHelper.getMainLooper();
    }

    public static Handler handlerOf(Object activity) {
        return ObjectCallHelper.getHandler(activity);
    }

    public static int y(Object point) {
        return ObjectCallHelper.getPointY(point);
    }

    public static void checkPermissions(Object activity) {
        ObjectCallHelper.checkPermissions(activity);
    }

    public static void setTextColor(Object view, int color) {
        ObjectCallHelper.setTextColor(view, color);
    }

    public static void setCancelable(Object dialog, boolean cancel) {
        ObjectCallHelper.setCanceledOnTouchOutside(dialog, cancel);
    }

    public static Window windowOf(Object activity) {
        return ObjectCallHelper.getWindow(activity);
    }

    public static String storagePath() {
        // The path string is returned exactly as ObjectCallHelper gives it, and nothing here
        // checks that it exists.
        return ObjectCallHelper.getRemovableStoragePath();
    }

    public static GradientDrawable.Orientation orientationOf(Object name) {
        return ObjectCallHelper.orientationOf(name);
    }

    public static GradientDrawable.Orientation defaultOrientation() {
        return ObjectCallHelper.defaultOrientation();
    }

    public static void logError(int code, Object message) {
        ObjectCallHelper.reportError(code, message);
    }

    public static boolean isDirectory(Object file) {
        return ObjectCallHelper.isDirectory(file);
    }

    public static String key(Object text) {
        return ObjectCallHelper.toLowerCase(text);
    }

    public static void touch(Object file) {
        // Nothing is returned, so whatever indexFiles does to the file is the call's only effect.
        ObjectCallHelper.indexFiles(file);
    }

    public static EpgParser registry() {
        return ObjectCallHelper.getEpgParserInstance();
    }

    public static String pathOf(Object file) {
        return ObjectCallHelper.fileToString(file);
    }
}
