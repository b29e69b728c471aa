/*
 * Adapter for the group column on PanelAdapter (column 0, with the cursor taken from
 * LiveChannelState.groupCursor). It shows each group's name and counts a row as playing when the
 * browsed large group is the playing one and the row is LiveChannelState.groupIndex.
 */
package app.epg;

import app.live2.LiveChannelState;
import app.liveadapters.PanelAdapter;

import com.github.tvbox.osc.bean.LiveChannelGroup;

import java.util.ArrayList;

/**
 * The group column: the groups of the browsed large group.
 */
public final class GroupAdapter extends PanelAdapter {
    public ArrayList data = new ArrayList();

    /**
     * Copies the groups into its own list, so later changes to the caller's list do not reach the
     * adapter; null leaves the column empty.
     */
    public void setData(ArrayList<LiveChannelGroup> groups) {
        data.clear();
        if (groups != null) {
            data.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int column() {
        return 0;
    }

    @Override
    protected int cursor() {
        return LiveChannelState.groupCursor;
    }

    @Override
    protected String textAt(int position) {
        return ((LiveChannelGroup) data.get(position)).getGroupName();
    }

    @Override
    protected boolean isPlaying(int position) {
        return LiveChannelState.largeGroupCursor == LiveChannelState.largeGroupIndex
                && position == LiveChannelState.groupIndex;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
