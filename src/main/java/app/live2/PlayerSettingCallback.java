/*
 * Selection callback for a LivePlayView, with behaviour chosen by mode. Mode 0 refreshes the
 * settings selection, stores the chosen index in Hawk and may restart the activity's player. Other
 * modes only move the settings adapter's selected position.
 */
package app.live2;

import app.bridge.AppConfig;
import app.live.track.OnSelectListener;
import app.live.track.TrackEventListener;
import app.shared.PlayerState;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

public final class PlayerSettingCallback implements OnSelectListener, TrackEventListener {
    /**
     * Holds the Hawk key, decoded whole by the four-entry call in onSelect.
     */
    private static final short[] encodedStrings = {-24864, -26604, 25190, 22344};
    public final int mode;
    public final LivePlayView view;

    public PlayerSettingCallback(LivePlayView livePlayView, int i) {
        this.mode = i;
        this.view = livePlayView;
    }

    @Override // app.live.track.OnSelectListener
    public final void onSelect(int i) {
        switch (this.mode) {
            case 0:
                LivePlayView livePlayView = this.view;
                livePlayView.settings.refreshSelection(i);
                AppConfig.getInstance();
                // Stores the raw index i as a boxed Integer, so it is saved whatever decodeType
                // is.
                Hawk.put(ObjectCallHelper.decode(encodedStrings, 0, 4, 2119), Integer.valueOf(i));
                // When decodeType is below 3 the choice is only shown and saved, and the running
                // player is not restarted.
                if (PlayerState.decodeType >= 3) {
                    LivePlayActivity activity = livePlayView.activity;
                    // Release comes before start so the player restarts instead of running on
                    // unchanged.
                    activity.player.release();
                    activity.player.start();
                    return;
                }
                return;
            default:
                this.view.settings.setSelectedPosition(i);
                return;
        }
    }
}
