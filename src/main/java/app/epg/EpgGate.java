/*
 * Hands on the integer that UiCompatHelper.xorKey returns, unchanged.
 */
package app.epg;

import com.github.tvbox.osc.base.UiCompatHelper;

/** Positive gate read by ObjectCallHelper; it follows UiCompatHelper's key. */
public class EpgGate {
    public static int state() {
        return UiCompatHelper.xorKey();
    }
}
