/*
 * Calls scheduleAutoHide on the shared LiveChannelState whenever its RecyclerView starts dragging,
 * settles or goes idle, after RecyclerView's own onScrollStateChanged has run.
 */
package app.live2;

import androidx.recyclerview.widget.RecyclerView;

public final class FirstGroupScrollListener extends RecyclerView.OnScrollListener {
    public final LiveChannelState adapter;

    public FirstGroupScrollListener(LiveChannelState adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        adapter.scheduleAutoHide();
    }
}
