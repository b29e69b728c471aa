package app.live2;

import android.content.Context;

import app.epg.PlayerSettingAdapter;

/** Dialog that holds the adapter receiving its selections. */
public final class PlayerContextHolder extends BaseDialog {

    /**
     * Must be set before any SettingsWriter dispatches, or the forward throws
     * NullPointerException.
     */
    public PlayerSettingAdapter channelTracker;

    public PlayerContextHolder(Context base) {
        super(base);
    }
}
