package app.live2;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupScrollListener extends RecyclerView.OnScrollListener {
    public final LargeGroupAdapter adapter;

    public GroupScrollListener(LargeGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        adapter.updateScrollState();
    }
}
