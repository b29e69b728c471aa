/*
 * When the observed value changes, it is cast to an ArrayList. Its items replace the contents of
 * channelAdapter's existing data list in place, and the adapter is told to redraw every row.
 */
package app.live2;

import app.epg.ChannelAdapter;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class PopupDataObserver implements Observer {
    public final LiveChannelState adapter;

    public PopupDataObserver(LiveChannelState adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object o) {
        ArrayList channels = (ArrayList) o;
        final ChannelAdapter adapter = this.adapter.channelAdapter;
        ArrayList list = adapter.data;
        list.clear();
        list.addAll(channels);
        adapter.notifyDataSetChanged();
    }
}
