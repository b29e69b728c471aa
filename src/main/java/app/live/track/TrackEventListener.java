package app.live.track;

/**
 * Told which row of a dialog's list got the focus.
 */
public interface TrackEventListener {
    void onSelect(int position);
}
