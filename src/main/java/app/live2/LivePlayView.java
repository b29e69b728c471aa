/*
 * Dialog carrying the settings adapter and live activity; the constructor leaves both fields unset
 * for callers.
 */
package app.live2;

import android.content.Context;

import app.epg.PlayerSettingAdapter;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class LivePlayView extends BaseDialog {
    public PlayerSettingAdapter settings;
    public LivePlayActivity activity;

    public LivePlayView(Context context) {
        super(context);
    }
}
