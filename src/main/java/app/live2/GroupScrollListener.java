/*
 * After the superclass handler, each scroll-state change of its RecyclerView (dragging, settling,
 * idle) calls scheduleAutoHide on the LiveChannelState passed in.
 */
package app.live2;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupScrollListener extends RecyclerView.OnScrollListener {
    public final LiveChannelState adapter;

    public GroupScrollListener(LiveChannelState adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        adapter.scheduleAutoHide();
    }
}
