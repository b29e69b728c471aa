/*
 * Static forwarders to UiCompatHelper with Object-typed parameters, and no method adds checks or
 * state. Both fileExists and exists call UiCompatHelper.fileExists. Some names differ from their
 * targets: resetStorage calls initLocalPaths, mkdirsPath calls loadConfigFile and dataDir calls
 * selectedPath.
 */
package com.github.tvbox.osc.base;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.regex.Pattern;

/**
 * The start screen's name for UiCompatHelper: each member forwards to the UiCompatHelper member
 * that does the same call, behind the same gate.
 */
public class ObjectGate {

    /** Positive while UiCompatHelper's key is, as every caller needs. */
    public static int guard() {
        return UiCompatHelper.xorKey();
    }

    public static String decode(short[] data, int start, int length, int key) {
        // Data, start, length and key pass through in the same order.
        return UiCompatHelper.charsFromShorts(data, start, length, key);
    }

    public static Pattern compilePattern(Object pattern) {
        return UiCompatHelper.compilePattern(pattern);
    }

    public static boolean postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        // The helper's boolean result is returned untouched.
        return UiCompatHelper.delayPost(handler, runnable, delayMillis);
    }

    public static View findViewById(Activity activity, int resId) {
        return UiCompatHelper.findView(activity, resId);
    }

    public static boolean isEmpty(Object text) {
        return UiCompatHelper.isEmptyText(text);
    }

    public static void setText(Object view, Object text) {
        UiCompatHelper.setText(view, text);
    }

    public static void setContentView(Object dialog, int layoutId) {
        UiCompatHelper.setContentView(dialog, layoutId);
    }

    public static void show(Object dialog) {
        UiCompatHelper.showDialog(dialog);
    }

    public static boolean fileExists(Object file) {
        return UiCompatHelper.fileExists(file);
    }

    public static boolean exists(Object file) {
        return UiCompatHelper.fileExists(file);
    }

    public static void resetStorage(Object loader) {
        UiCompatHelper.initLocalPaths(loader);
    }

    public static void mkdirsPath(Object file, Object path) {
        // Argument order is file first, then path, matching loadConfigFile.
        UiCompatHelper.loadConfigFile(file, path);
    }

    public static String dataDir() {
        return UiCompatHelper.selectedPath();
    }
}
