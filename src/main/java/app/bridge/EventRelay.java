/*
 * Lets one listener back three script functions. Each relay is fixed to a kind when it is built,
 * and invoke switches on that kind.
 */
package app.bridge;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

/**
 * Script functions that read a WebSocket's state: 0 the next message (waiting up to the given
 * milliseconds), 1 whether it is open, 2 why it failed.
 */
public final class EventRelay implements JavaCallback {
    public final BridgeWebSocketListener listener;
    public final int kind;

    public EventRelay(BridgeWebSocketListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object invoke(JSObject receiver, JSArray args) {
        switch (kind) {
            case 0:
                // With no argument, 0 is passed. The double is cut to a long, so 1500.9 is passed
                // as 1500.
                return listener.next(args.length() > 0 ? (long) args.getDouble(0) : 0);
            case 1:
                return listener.open;
            default:
                // Any kind other than 0 or 1 returns the failure value.
                return listener.failure;
        }
    }
}
