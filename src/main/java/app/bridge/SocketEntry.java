/*
 * Pairs an opened WebSocket with its listener so the two can be found together.
 */
package app.bridge;

import okhttp3.WebSocket;

/**
 * A WebSocket a script opened, with the listener that keeps what it receives.
 */
public final class SocketEntry {
    public WebSocket socket;
    public BridgeWebSocketListener listener;
}
