package app.bridge;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import android.os.Handler;

public final class DelayedRepeater implements Runnable {
    /**
     * The handler holder that owns the looping work.
     */
    public final LivePlayActivity owner;
    /**
     * Work executed at every interval.
     */
    public final Runnable task;
    /**
     * Delay in milliseconds between executions.
     */
    public final long delayMillis;

    /**
     * Creates a repeater bound to the given owner and delay.
     */
    public DelayedRepeater(LivePlayActivity owner, Runnable task, long delayMillis) {
        this.owner = owner;
        this.task = task;
        this.delayMillis = delayMillis;
    }

    /**
     * The task runs before the re-post, so the delay counts from its end. If the task throws, no
     * further run is scheduled.
     */
    @Override
    public final void run() {
        task.run();
        owner.handler.postDelayed(this, delayMillis);
    }
}
