package app.live2;

import app.data.LiveDataSource;
import app.liveadapters.PanelAdapter;

import com.github.tvbox.osc.bean.LargeLiveGroup;

/**
 * The large-group column: one row per large (combined) group.
 */
public final class LargeGroupAdapter extends PanelAdapter {

    @Override
    protected int column() {
        return 5;
    }

    @Override
    protected int cursor() {
        return LiveChannelState.largeGroupCursor;
    }

    @Override
    protected String textAt(int position) {
        return ((LargeLiveGroup) LiveDataSource.getInstance().largeGroups.get(position)).getGroupName();
    }

    @Override
    protected boolean isPlaying(int position) {
        return position == LiveChannelState.largeGroupIndex;
    }

    @Override
    public int getItemCount() {
        return LiveDataSource.getInstance().largeGroups.size();
    }
}
