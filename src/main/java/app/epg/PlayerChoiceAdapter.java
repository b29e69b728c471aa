/*
 * Backs a settings list whose current row is an index stored in Hawk under the given key.
 * TrackAdapter draws the rows and asks getCurrentPosition which one to mark. A selection writes
 * the new index back under the same key, redraws the list and asks the activity to show the
 * current channel again.
 */
package app.epg;

import app.live.track.TrackAdapter;
import app.live2.LiveChannelState;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * A player setting that applyPlayerSettings reads by name (decoder or picture scale): the stored
 * row is marked, and choosing a row stores it and replays the channel with it.
 */
public final class PlayerChoiceAdapter extends TrackAdapter {
    /**
     * Hawk key holding the chosen row index.
     */
    private final String key;
    /**
     * Row reported as current while nothing is stored under the key.
     */
    private final int defaultValue;

    public PlayerChoiceAdapter(LivePlayActivity activity, ArrayList items, String key, int defaultValue) {
        super(activity, items);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public int getCurrentPosition() {
        // The value is read on every call, so a change stored elsewhere under the same key shows
        // at the next redraw.
        return Hawk.get(key, defaultValue);
    }

    @Override
    public void onItemSelected(int position) {
        // The value is stored before the replay below, so the channel restarts with the new value.
        Hawk.put(key, position);
        notifyDataSetChanged();
        // Uses the shared static LiveChannelState indices, so it replays whichever channel those
        // fields point at now.
        activity.showEpgInfo(LiveChannelState.largeGroupIndex, LiveChannelState.groupIndex,
                LiveChannelState.pendingLargeIndex, true, false);
    }
}
