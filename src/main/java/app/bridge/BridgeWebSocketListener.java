/*
 * OkHttp listener for a socket opened from script. OkHttp's callbacks put incoming text into an
 * unbounded queue that next drains, and open and failure are volatile so the reading thread sees
 * their updates. Closing or failing removes contextId from JsBridgeManager's socket map.
 */
package app.bridge;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps what a script's WebSocket receives until the script reads it, and its state; when the
 * socket ends, its name is taken out of the registry so it can be opened again.
 */
public final class BridgeWebSocketListener extends WebSocketListener {
    /** The name the socket is registered under. */
    public final String contextId;
    public final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();
    public volatile boolean open;
    public volatile String failure;

    public BridgeWebSocketListener(String name) {
        this.contextId = name;
    }

    /** The next message, waiting up to the given time; null when none came. */
    public String next(long timeoutMillis) {
        try {
            // A negative timeout is clamped to 0, so the poll returns at once instead of waiting.
            return messages.poll(Math.max(0, timeoutMillis), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers still see the interruption, and null is
            // returned just as for a timeout.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        open = true;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        messages.add(text);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close with the same code and reason, which completes the close
        // handshake.
        webSocket.close(code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        open = false;
        JsBridgeManager.getInstance().sockets.remove(contextId);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        open = false;
        // String.valueOf turns a null message into the text "null", so failure is never null after
        // a failure.
        failure = String.valueOf(t.getMessage());
        JsBridgeManager.getInstance().sockets.remove(contextId);
    }
}
