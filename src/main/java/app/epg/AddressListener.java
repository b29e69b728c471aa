/*
 * Marker interface with no methods, so implementers owe no behavior.
 */
package app.epg;

public interface AddressListener {
}
