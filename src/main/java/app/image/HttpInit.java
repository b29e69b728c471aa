/*
 * The constructor reads a stored int from Hawk and, when it is positive, passes it to
 * PlayerSettingAdapter.applyDns, so the saved choice takes effect.
 */
package app.image;

import app.epg.PlayerSettingAdapter;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.orhanobut.hawk.Hawk;

/**
 * Puts the stored DNS-over-HTTPS choice into effect when the HTTP set-up loads: the settings list
 * applies the stored row again.
 */
public final class HttpInit {
    public HttpInit() {
        // When Hawk is not built, the value is taken as 0, so nothing is applied and Hawk is not
        // read.
        int stored = Hawk.isBuilt() ? Hawk.get(UiCompatHelper.decode(PlayerSettingAdapter.encodedChars, 22, 5, 2621), 0) : 0;
        if (stored > 0) {
            PlayerSettingAdapter.applyDns(stored);
        }
    }
}
