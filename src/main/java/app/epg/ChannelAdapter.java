/*
 * Adapter for the channel column, built on PanelAdapter: column 1, with the cursor taken from
 * LiveChannelState.channelCursor. Each row shows "number  name", for example "12  News". A row
 * counts as playing only when the browsed large group and group are the ones playing and its
 * position equals LiveChannelState.pendingLargeIndex.
 */
package app.epg;

import android.widget.TextView;

import app.live2.LiveChannelState;
import app.liveadapters.PanelAdapter;

import com.github.tvbox.osc.bean.LiveChannelItem;

import java.util.ArrayList;

/**
 * The channel column: number and name of each channel of the browsed group.
 */
public final class ChannelAdapter extends PanelAdapter {
    /**
     * Raw list of LiveChannelItem, cast in textAt.
     */
    public ArrayList data = new ArrayList();
    /** The highlighted row, -1 for none. */
    public int selectedIndex = -1;
    /** Sized to the rows' text, for measuring names. */
    public TextView measureTextView;

    @Override
    protected int column() {
        return 1;
    }

    @Override
    protected int cursor() {
        return LiveChannelState.channelCursor;
    }

    @Override
    protected String textAt(int position) {
        LiveChannelItem item = (LiveChannelItem) data.get(position);
        return item.getChannelNum() + "  " + item.getChannelName();
    }

    @Override
    protected boolean isPlaying(int position) {
        return LiveChannelState.largeGroupCursor == LiveChannelState.largeGroupIndex
                && LiveChannelState.groupCursor == LiveChannelState.groupIndex
                && position == LiveChannelState.pendingLargeIndex;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
