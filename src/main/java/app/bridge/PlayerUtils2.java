package app.bridge;

/**
 * The type the web view takes as its sniffer listener; the bridge functions implement it.
 */
public interface PlayerUtils2 {
}
