/*
 * Updates the player's speed label with the bytes received since the last run, once a second. The
 * constructor takes the first device-wide received byte count. Each run subtracts the stored count
 * from a fresh count, keeps the new count for the next run, and reposts itself after 1000 ms.
 */
package app.live;

import app.live.track.ListGate;
import app.live.track.SafeCallHelper;

import android.net.TrafficStats;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;

import java.util.Locale;

public final class NetSpeedTask implements Runnable {
    private static final short[] encodedStrings = {1903, 1905, 1903, 1903, 1810, 1821, 1904, 1836, 2352, 2363, 2343, 2419, 1092,
            1099, 1062, 1146};
    public final LivePlayActivity activity;
    public long lastRxBytes;

    public NetSpeedTask(LivePlayActivity activity) {
        this.activity = activity;
        this.lastRxBytes = TrafficStats.getTotalRxBytes();
    }

    @Override
    public final void run() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long bytes = totalRxBytes - lastRxBytes;
        lastRxBytes = totalRxBytes;
        double v = bytes;
        String speedString;
        // Below 1024 bytes a fixed text is shown; otherwise bytes become megabytes, so 3145728
        // gives 3.0.
        if (v < 1024) {
            speedString = ListGate.decode(encodedStrings, 0, 8, 1887);
        } else {
            speedString = String.format(Locale.CHINESE, SafeCallHelper.decode(encodedStrings, 8, 4, 2325), ((v / 1024) / 1024))
                    .concat(LiveUtils.decode(encodedStrings, 12, 4, 1033));
        }
        this.activity.speedText.setText(speedString);
        this.activity.handler.postDelayed(this, 1000L);
    }
}
