/*
 * On ACTION_BOOT_COMPLETED, onContext reads an integer setting from Hawk under a decoded key, with
 * AppConfig's startAtBootDefault as the fallback. A value above 0 sets the static enabled flag and
 * posts a launch of LoginActivity on the main looper.
 */
package com.github.tvbox.osc.ui.tv.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.bridge.AppConfig;
import app.epg.PlayerSettingAdapter;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Starts the program after the device boots when the boot-start setting (player setting list 0)
 * is on, that is, any row but the first.
 */
public class BootReceiver extends BroadcastReceiver {
    public static boolean enabled;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            onContext(context);
        }
    }

    public void onContext(Context context) {
        // enabled is rewritten on every boot broadcast, so it always reflects the latest stored
        // value.
        enabled = Hawk.get(LiveUtils.decode(PlayerSettingAdapter.encodedChars, 27, 8, 1957),
                AppConfig.getInstance().startAtBootDefault) > 0;
        if (enabled) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
            handler.post(() -> context.startActivity(new Intent(context, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }
    }
}
