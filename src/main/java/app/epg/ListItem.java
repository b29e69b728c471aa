/*
 * Declares no members, so it acts only as a shared marker type.
 */
package app.epg;

public interface ListItem {
}
