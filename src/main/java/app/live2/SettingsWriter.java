/*
 * Applies a selection index to the adapter held by a PlayerContextHolder. Kind 0 refreshes the
 * adapter and also stores the index in Hawk under a key decoded from ENCODED, so the choice
 * persists. Any other kind only sets the selected position and stores nothing.
 */
package app.live2;

import app.bridge.AppConfig;
import app.live.track.OnSelectListener;
import app.live.track.TrackEventListener;

import com.github.tvbox.osc.base.WidgetHelper;
import com.orhanobut.hawk.Hawk;

/** Forwards a selection to the holder's adapter; kind 0 also stores the value. */
public final class SettingsWriter implements OnSelectListener, TrackEventListener {

    public static final short[] ENCODED = {585, 604, 587, 24153, 31542};
    public final int kind;
    public final PlayerContextHolder target;

    public SettingsWriter(PlayerContextHolder holder, int kind) {
        this.kind = kind;
        this.target = holder;
    }

    @Override
    public final void onSelect(int hit) {
        switch (kind) {
            case 0: {
                target.channelTracker.refreshSelection(hit);
                AppConfig.getInstance();
                // Hawk.put takes an object, so the index is boxed before it is stored.
                Integer boxed = hit;
                Hawk.put(WidgetHelper.decode(ENCODED, 0, 5, 524), boxed);
                return;
            }
            default:
                target.channelTracker.setSelectedPosition(hit);
                return;
        }
    }
}
