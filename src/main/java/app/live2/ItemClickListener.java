package app.live2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.liveadapters.ClickListener;
import app.liveadapters.ScrollStateListener5;

/**
 * Row clicks of the large-group and channel columns: a large group shows its groups, a channel
 * plays.
 */
public final class ItemClickListener implements ScrollStateListener5, ClickListener {
    public final LiveChannelState adapter;

    public ItemClickListener(LiveChannelState adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter<?> clicked, View view, int position) {
        if (clicked == adapter.largeGroupAdapter) {
            LiveChannelState.largeGroupCursor = position;
            LiveChannelState.loadGroup(adapter, position);
        } else {
            LiveChannelState.setChannelIndex(adapter, position);
        }
    }
}
