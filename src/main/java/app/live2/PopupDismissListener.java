package app.live2;

import android.widget.PopupWindow;

/**
 * When the channel panel closes, the activity is told and the auto-hide timer is dropped.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final LiveChannelState state;

    public PopupDismissListener(LiveChannelState state) {
        this.state = state;
    }

    @Override
    public void onDismiss() {
        state.handler.removeCallbacks(state.epgRunnable);
        state.activity.setPanelVisible(false, state.popupView);
    }
}
