/*
 * Exposes UiCompatHelper.xorKey() as gateState, returning it unchanged.
 */
package app.epg;

import com.github.tvbox.osc.base.UiCompatHelper;

/** Positive gate read by CastHelper; it follows UiCompatHelper's key. */
public class ViewHelper {
    public static int gateState() {
        return UiCompatHelper.xorKey();
    }
}
