package app.live;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

// Refreshes the channel list row at the given position with a partial-update payload.
public final class BaseDialog implements Runnable {
    /**
     * The row position to refresh, fixed when the task is created.
     */
    public final int position;

    public BaseDialog(int index) {
        position = index;
    }

    @Override
    public final void run() {
        // A non-null payload reaches onBindViewHolder, so the row can be rebound partially.
        LivePlayActivity.liveState.channelAdapter.notifyItemChanged(position, 0);
    }
}
