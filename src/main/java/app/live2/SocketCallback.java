package app.live2;

import app.bridge.BridgeWebSocketListener;
import app.bridge.JsBridgeManager;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import okhttp3.WebSocket;

/**
 * A script's WebSocket timer function (kind 1): (id, delay in ms, text) sends the text after the
 * delay, kept under the socket's name and the id until then so the script can cancel it.
 */
public final class SocketCallback implements JavaCallback {
    public final JsBridgeManager manager;
    public final int kind;
    public final BridgeWebSocketListener listener;
    public final WebSocket socket;

    public SocketCallback(JsBridgeManager manager, int kind, BridgeWebSocketListener listener, WebSocket socket) {
        this.manager = manager;
        this.kind = kind;
        this.listener = listener;
        this.socket = socket;
    }

    @Override
    public Object invoke(JSObject receiver, JSArray args) {
        String key = EventRelay.callbackKey(listener, args.getString(0));
        String text = args.getString(2);
        Runnable send = () -> {
            manager.pendingCallbacks.callbacks.remove(key);
            socket.send(text);
        };
        manager.pendingCallbacks.callbacks.put(key, send);
        manager.pendingCallbacks.handler.postDelayed(send, (long) args.getDouble(1));
        return key;
    }
}
