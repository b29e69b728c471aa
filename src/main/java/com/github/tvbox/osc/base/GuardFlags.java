/*
 * Returns WidgetHelper.gateValue unchanged, with no state or logic of its own.
 */
package com.github.tvbox.osc.base;

/** Negative gate read by FlagGateA; it follows WidgetHelper's seed. */
public class GuardFlags {
    public static int gate() {
        return WidgetHelper.gateValue();
    }
}
