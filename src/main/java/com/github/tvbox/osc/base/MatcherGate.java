/*
 * Returns WidgetHelper.gateValue unchanged and leaves the sign test to its callers.
 */
package com.github.tvbox.osc.base;

/** Negative gate read by CrashGate; it follows WidgetHelper's seed. */
public class MatcherGate {
    public static int guard() {
        return WidgetHelper.gateValue();
    }
}
