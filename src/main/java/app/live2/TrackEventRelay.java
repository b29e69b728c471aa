/*
 * Relays a track selection to the list view by posting a SelectEvent, built from that view and the
 * chosen position, onto the view's recycler view.
 */
package app.live2;

import app.live2.SelectEvent;
import app.live2.TrackSelectCallback;
import app.live.track.TrackEventListener;

public final class TrackEventRelay implements TrackSelectCallback, TrackEventListener
{
    public final TrackListView listView;

    public TrackEventRelay(TrackListView outer)
    {
        this.listView = outer;
    }

    @Override
    public void onSelect(int position)
    {
        TrackListView v = this.listView;
        SelectEvent event = new SelectEvent(v, position, 12);
        v.recyclerView.post(event);
    }
}
