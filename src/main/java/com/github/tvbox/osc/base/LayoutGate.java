/*
 * Returns UiCompatHelper.xorKey unchanged and leaves the sign test to its callers.
 */
package com.github.tvbox.osc.base;

/** Positive gate read by CrashGate; it follows UiCompatHelper's key. */
public class LayoutGate {
    public static int guard() {
        return UiCompatHelper.xorKey();
    }
}
