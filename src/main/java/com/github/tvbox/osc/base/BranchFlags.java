/*
 * Returns UiCompatHelper.xorKey unchanged, with no state of its own.
 */
package com.github.tvbox.osc.base;

/** Positive gate read by FlagGateA; it follows UiCompatHelper's key. */
public class BranchFlags {
    public static int gate() {
        return UiCompatHelper.xorKey();
    }
}
