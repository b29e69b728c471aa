/*
 * Click listener that stores the clicked row as the shared group cursor, then asks
 * LiveChannelState to select that group within the current large group cursor.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.live2.LiveChannelState;
import app.liveadapters.ClickListener;

/**
 * Row clicks of the group column (kind 8): the group's channels are shown.
 */
public final class GroupItemClickListener implements ClickListener {
    public final LiveChannelState state;
    /**
     * Stored but not read by onItemClick.
     */
    public final int kind;

    public GroupItemClickListener(LiveChannelState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
        // The cursor is updated first, so the static field already matches position when
        // setGroupSelection runs.
        LiveChannelState.groupCursor = position;
        state.setGroupSelection(LiveChannelState.largeGroupCursor, position);
    }
}
