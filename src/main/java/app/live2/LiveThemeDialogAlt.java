/*
 * Holds the settings adapter and live activity that ThemeItemListener reads on each pick.
 */
package app.live2;

import android.content.Context;

import app.epg.PlayerSettingAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class LiveThemeDialogAlt extends BaseDialog {
    public PlayerSettingAdapter eventType;
    public LivePlayActivity activity;

    public LiveThemeDialogAlt(Context ctx) {
        super(ctx);
    }
}
