package app.live2;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import okhttp3.WebSocket;

/**
 * Holds one object for a listener: kind 10 is the track list's click listener, holding its
 * adapter; kind 11 is a script's WebSocket send function, holding the socket.
 */
public final class ActivityHolder implements JavaCallback {
    public final Object target;
    public final int kind;

    public ActivityHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(JSObject receiver, JSArray args) {
        return ((WebSocket) target).send(args.getString(0));
    }
}
