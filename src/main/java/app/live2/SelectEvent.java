package app.live2;

import app.epg.ChannelTrackAdapter;
import app.live.track.TrackAdapter;

/**
 * Moves a settings list's focus mark to a row once the list is ready: codes 7, 8, 10 and 11 are
 * a settings adapter, 12 the time-zone dialog, 13 the track list, 14 a settings dialog.
 */
public final class SelectEvent implements Runnable {
    public final Object target;
    public final int position;
    public final int code;

    public SelectEvent(Object target, int position, int code) {
        this.target = target;
        this.position = position;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 12:
                ((app.epg.ThemeListAdapter) ((TrackListView) target).eventSender).setSelectedPosition(position);
                return;
            case 13:
                ((ChannelTrackAdapter) target).setSelectedPosition(position);
                return;
            case 14:
                ((PlayerSettingDialog) target).items.setSelectedPosition(position);
                return;
            default:
                ((TrackAdapter) target).setSelectedPosition(position);
        }
    }
}
