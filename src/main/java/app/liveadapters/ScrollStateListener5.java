package app.liveadapters;

/**
 * Marks a listener of the channel panel's lists.
 */
public interface ScrollStateListener5 {
}
