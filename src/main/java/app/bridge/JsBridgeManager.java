/*
 * Keeps one shared bridge object that owns a socket map, an OkHttp client and a PendingCallbacks
 * instance, all created together the first time getInstance runs. bindFunctions attaches seven
 * native handlers to a QuickJS object. Each handler is built from the given WebSocket, the
 * listener, this manager, or a mix of them. Each is stored under a property name that an
 * unscramble call produces from a slice of encodedStrings. Handlers built with this manager can
 * reach its shared map, client and pending callbacks through it.
 */
package app.bridge;

import app.timers.PendingCallbacks;
import app.live.ViewHelper;
import app.live.track.StringDecryptor;
import app.live2.ActivityHolder;
import app.live2.SocketCallback;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

/**
 * JS桥接管理器
 * 
 * 持有共享的映射表、HTTP客户端和执行器,
 * 并将原生函数注册到JavaScript对象上。
 */
public final class JsBridgeManager {

    /**
     * Filled lazily by getInstance and returned on every later call.
     */
    public static JsBridgeManager instance;
    
    public ConcurrentHashMap sockets;
    public OkHttpClient client;// HTTP客户端
    /**
     * Packed property names, read by unscramble as (start, length) slices: 0+4, 4+5, 9+4, 13+10,
     * 23+7, 30+6 and 36+3. These cover all 39 entries with no overlap and no gaps.
     */
    public static final short[] encodedStrings = {
        3289, 3279, 3268, 3278, 999, 1000, 1003, 1015, 993, 2956, 
        2969, 2955, 2963, 859, 844, 836, 838, 863, 844, 861, 
        840, 858, 834, 1568, 1576, 1598, 1598, 1580, 1578, 1576, 
        858, 861, 840, 861, 860, 858, 2953, 2954, 2946
    };
    public PendingCallbacks pendingCallbacks;

    /**
     * 获取单例实例(首次调用时创建)
     */
    public static JsBridgeManager getInstance() {
        // All three fields are set on the local manager before it is assigned to instance, so a
        // manager from this path never has null fields.
        if (instance == null) {
            JsBridgeManager manager = new JsBridgeManager();
            manager.sockets = new ConcurrentHashMap();
            manager.client = new OkHttpClient.Builder().build();
            manager.pendingCallbacks = new PendingCallbacks(12);
            instance = manager;
        }
        return instance;
    }

    /**
     * 将原生函数注册到JavaScript对象上
     * 
     * @param jsObject 要注册函数的JavaScript对象
     * @param webSocket WebSocket连接
     * @param inputStream 流对象
     */
    public void bindFunctions(JSObject jsObject, WebSocket webSocket, BridgeWebSocketListener inputStream) {
        // Each binding wraps a handler in a JSFunction created on jsObject's own context, so the
        // function belongs to the same JS runtime as the object it is set on.
        JSFunction holderFunction = new JSFunction(
                jsObject.getContext(),
                new ActivityHolder(webSocket, 11)
        );
        jsObject.set(ObjectCallHelper.unscramble(encodedStrings, 0, 4, 3242), holderFunction);

        // The class is fully qualified because the unqualified name EventRelay resolves to the
        // class in this package, which the three stream bindings below use.
        JSFunction socketRelayFunction = new JSFunction(
                jsObject.getContext(),
                new app.live2.EventRelay(5, this, webSocket)
        );
        jsObject.set(StringDecryptor.unscramble(encodedStrings, 4, 5, 900), socketRelayFunction);

        // This is the only handler that receives the manager, the listener and the socket
        // together.
        JSFunction callbackFunction = new JSFunction(
                jsObject.getContext(),
                new SocketCallback(this, 1, inputStream, webSocket)
        );
        jsObject.set(StringDecryptor.unscramble(encodedStrings, 9, 4, 3064), callbackFunction);

        JSFunction streamRelayFunction = new JSFunction(
                jsObject.getContext(),
                new app.live2.EventRelay(6, this, inputStream)
        );
        jsObject.set(ObjectCallHelper.unscramble(encodedStrings, 13, 10, 809), streamRelayFunction);

        // The three same-package EventRelay handlers all wrap the same listener and differ only by
        // the index 0, 1 or 2.
        JSFunction firstStreamFunction = new JSFunction(
                jsObject.getContext(),
                new EventRelay(inputStream, 0)
        );
        jsObject.set(CastHelper.unscramble(encodedStrings, 23, 7, 1613), firstStreamFunction);

        JSFunction secondStreamFunction = new JSFunction(
                jsObject.getContext(),
                new EventRelay(inputStream, 1)
        );
        jsObject.set(ObjectCallHelper.unscramble(encodedStrings, 30, 6, 809), secondStreamFunction);

        JSFunction thirdStreamFunction = new JSFunction(
                jsObject.getContext(),
                new EventRelay(inputStream, 2)
        );
        jsObject.set(ViewHelper.unscramble(encodedStrings, 36, 3, 3045), thirdStreamFunction);
    }
}
