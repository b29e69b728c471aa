/*
 * A Runnable for a background thread that posts a DispatchTask, built from the same activity,
 * kind, channel and day, to the activity's UI thread.
 */
package app.live;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.Date;

/**
 * Hands a channel's programmes of one day to the screen on its UI thread (kind 1: the seek bar's
 * list, through DispatchTask kind 1).
 */
public final class ChannelDateTask implements Runnable {
    public final LivePlayActivity activity;
    public final int kind;
    public final LiveChannelItem item;
    public final Date day;

    public ChannelDateTask(LivePlayActivity activity, int kind, LiveChannelItem item, Date day) {
        this.activity = activity;
        this.kind = kind;
        this.item = item;
        this.day = day;
    }

    @Override
    public void run() {
        // runOnUiThread runs at once when already on the UI thread and otherwise queues the task,
        // so its order relative to other posted work depends on the calling thread.
        activity.runOnUiThread(new DispatchTask(activity, kind, item, day));
    }
}
