/*
 * Empty marker interface with no members in this package.
 */
package app.epg;

public interface TrackListener {
}
