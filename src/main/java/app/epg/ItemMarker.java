/*
 * Empty marker interface that declares no methods, only a type.
 */
package app.epg;

public interface ItemMarker {
}
