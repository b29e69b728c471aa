package app.live.track;

/**
 * Marks a listener a dialog's list keeps for its rows.
 */
public interface TrackEventListener {
}
