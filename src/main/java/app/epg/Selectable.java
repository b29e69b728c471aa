/*
 * Declares an empty interface, so implementing it adds a type but no methods to define.
 */
package app.epg;

public interface Selectable {

}
