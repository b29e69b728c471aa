/*
 * Performs one of two live player UI updates, chosen by the constructor's type. Type 0 shows the
 * message and refreshes the play state. Any other type also sets the shared tag text and sets up
 * the seek bar: during EPG playback it uses the window saved in LiveChannelState, for a time-shift
 * channel it uses the last 24 hours and saves that window, and otherwise it moves to the player
 * position.
 */
package app.live;

import app.epg.EpgInfoAdapter;

import app.live2.LiveChannelState;

import app.bridge.AppConfig;

import android.view.View;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class ImageHttpSetup implements Runnable {
    private static final short[] encodedStrings = {32475, 27778};
    public final int type;
    public final LivePlayActivity activity;
    public final String content;

    public ImageHttpSetup(int i, LivePlayActivity activity, String content) {
        this.type = i;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void run() {
        String content = this.content;
        LivePlayActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.showMessage(content);
                activity.refreshPlayState();
                return;
            default:
                // The decoded text goes into the static TAG field and is written to infoText at
                // the end of this branch.
                LivePlayActivity.TAG = FlagGateA.decode(encodedStrings, 0, 2, 2095);
                activity.showMessage(content);
                LiveChannelItem item = LivePlayActivity.liveState.currentItem;
                // time-shift window: the last 24 hours, in seconds
                long startSeconds = System.currentTimeMillis() / 1000L - 86400L;
                long nowSeconds = System.currentTimeMillis() / 1000L;


                int progressSeconds = AppConfig.getInstance().getProgressSeconds();
                // Position is in milliseconds and is truncated to whole seconds, so 90500 ms gives
                // 90.
                int positionSeconds = (int) activity.player.getCurrentPosition() / 1000;
                if (EpgInfoAdapter.playbackActive) {
                    // A zero setting rebuilds the bar range from the saved window, for example
                    // 86400 after time-shift stored a day; otherwise the bar moves to the current
                    // position.
                    if (progressSeconds == 0) {
                        LivePlayActivity.playerHolder.seekBar.setMin(0.0f);
                        LivePlayActivity.playerHolder.seekBar.setMax(LiveChannelState.endSeconds - LiveChannelState.startSeconds);

                    } else {
                        float progress = positionSeconds;

                        activity.infoText.setVisibility(View.GONE);
                        LivePlayActivity.playerHolder.seekBar.setProgress(progress);

                    }
                    activity.infoText.setVisibility(View.VISIBLE);
                } else if (item != null && item.getCanShiYi() && AppConfig.getInstance().isTimeShiftEnabled()) {
                    LivePlayActivity.playerHolder.seekBar.setMin(0);
                    // Normally 86400; nowSeconds is read after startSeconds, so a second boundary
                    // between the reads gives 86401.
                    LivePlayActivity.playerHolder.seekBar.setMax(nowSeconds - startSeconds);
                    activity.infoText.setVisibility(View.VISIBLE);
                    // These are stored in LiveChannelState so the branch above can later rebuild
                    // the range from endSeconds minus startSeconds; play starts at the live edge.
                    LiveChannelState.pendingSeconds = nowSeconds - startSeconds;
                    LiveChannelState.endSeconds = nowSeconds;
                    LiveChannelState.startSeconds = startSeconds;
                } else {
                    activity.infoText.setVisibility(View.GONE);
                    LivePlayActivity.playerHolder.seekBar.setProgress(positionSeconds);
                }
                activity.infoText.setText(LivePlayActivity.TAG);
        }
    }
}
