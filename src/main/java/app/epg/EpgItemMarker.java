package app.epg;

/**
 * Marker interface.
 */
public interface EpgItemMarker {
}
