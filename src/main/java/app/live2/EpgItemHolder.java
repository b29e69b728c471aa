package app.live2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.liveadapters.ClickListener;

/**
 * Row clicks of the shortcuts and programme columns; the date column's rows read the panel from
 * it and handle their clicks themselves.
 */
public final class EpgItemHolder implements ClickListener {
    public final LiveChannelState state;

    public EpgItemHolder(LiveChannelState state) {
        this.state = state;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
        if (adapter == state.shortcutsAdapter) {
            LiveChannelState.shortcutsIndex = position;
            state.showMenu(position);
        } else if (adapter == state.epgInfoAdapter) {
            LiveChannelState.epgInfoCursor = position;
            state.onEpgItemClick(LiveChannelState.epgDateCursor, position, LiveChannelState.largeGroupCursor,
                    LiveChannelState.groupCursor, LiveChannelState.channelCursor);
        }
    }
}
