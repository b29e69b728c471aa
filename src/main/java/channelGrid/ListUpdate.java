/*
 * Runnable that opens the backup-lines dialog for kind 4 with a non-null list, by calling a mode-0
 * PlayerViewClickListener with a null view. Other kinds do nothing.
 */
package channelGrid;

import app.live2.PlayerViewClickListener;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Kind 4: after a subscription's address list loads, the backup-lines dialog shows it.
 */
public final class ListUpdate implements Runnable {
    public final int kind;
    public final LivePlayActivity activity;
    public final ArrayList addresses;

    public ListUpdate(int kind, LivePlayActivity activity, ArrayList addresses) {
        this.kind = kind;
        this.activity = activity;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        if (kind == 4 && addresses != null) {
            // The list itself is not passed on. The click listener is built from the activity
            // alone.
            new PlayerViewClickListener(activity, 0).onClick(null);
        }
    }
}
