/*
 * Declares a public interface with no methods, so implementing it adds no behaviour.
 */
package app.epg;

public interface EpgCallback {
}
