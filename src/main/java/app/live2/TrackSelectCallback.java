package app.live2;

/**
 * Told which entry of the time-zone list was chosen.
 */
public interface TrackSelectCallback {
    void onSelect(int position);
}
