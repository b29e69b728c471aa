/*
 * Puts several handlers behind one class: kind picks the handler, and target and payload are cast
 * to whatever that handler expects. Most selection callbacks post a SelectEvent carrying the
 * adapter, the index and a fixed code to a dialog's list view. Kind 1 instead updates the track
 * adapter directly and may close the dialog. Script callbacks from the JS bridge either close a
 * web socket and drop it from the bridge's socket map, or cancel a pending callback. A kind that
 * does not match the actual target and payload types fails with a ClassCastException.
 */
package app.live2;

import app.bridge.JsBridgeManager;
import app.bridge.BridgeWebSocketListener;
import app.epg.PlayerSettingAdapter;
import app.live2.SelectEvent;
import app.epg.ChannelTrackAdapter;
import app.live.track.TrackAdapter;
import app.live.track.OnSelectListener;
import app.live.track.SafeCallHelper;
import app.live.track.TrackEventListener;
import app.timers.PendingCallbacks;

import android.app.Dialog;
import android.os.Handler;


import com.quickjs.JSArray;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;

/**
 * Shared relay: the kind selects which callback runs and how target and payload are cast.
 */
public final class EventRelay
        implements TrackEventListener, OnSelectListener, com.quickjs.JavaVoidCallback {

    private static final short[] ENCODED = {1207};
    /**
     * Both callback methods read this same value: onSelect branches on 0 to 3 and everything else,
     * invoke on 5 and everything else. So any kind other than 5 sends invoke down the cancel path.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public EventRelay(int kind, Object a, Object b) {
        this.kind = kind;
        this.target = a;
        this.payload = b;
    }

    @Override
    public void onSelect(int hid) {
        switch (kind) {
            case 0: {
                PlayerSettingDialog panel = (PlayerSettingDialog) target;
                SelectEvent event = new SelectEvent((PlayerSettingAdapter) payload, hid, 7);
                panel.recyclerView.post(event);
                return;
            }
            case 1: {
                Dialog dialog = (PlayerSettingDialog) target;
                ((TrackAdapter) payload).onItemSelected(hid);
                // An index of 3 leaves the dialog open; every other index closes it after the
                // adapter has been told.
                if (hid != 3) {
                    dialog.dismiss();
                }
                return;
            }
            case 2: {
                PlayerSettingDialog keys = (PlayerSettingDialog) target;
                SelectEvent event = new SelectEvent((PlayerSettingAdapter) payload, hid, 10);
                keys.recyclerView.post(event);
                return;
            }
            case 3: {
                PlayerSettingDialog channels = (PlayerSettingDialog) target;
                SelectEvent event = new SelectEvent((PlayerSettingAdapter) payload, hid, 11);
                channels.recyclerView.post(event);
                return;
            }
            // Any kind other than 0 to 3 lands here, so the target must be the track dialog and
            // the payload its track adapter.
            default: {
                TrackSelectDialog epgd = (TrackSelectDialog) target;
                SelectEvent event = new SelectEvent((ChannelTrackAdapter) payload, hid, 13);
                epgd.trackList.post(event);
                return;
            }
        }
    }

    @Override
    public void invoke(JSArray p) {
        switch (kind) {
            case 5: {
                // closes the socket and forgets it by its url
                JsBridgeManager bridge = (JsBridgeManager) target;
                // The script passes the close code at index 0 and the reason at index 1.
                int code = p.getInteger(0);
                String reason = p.getString(1);
                ConcurrentHashMap map = bridge.sockets;
                WebSocket socket = (WebSocket) payload;
                // The socket map is keyed by the socket's request URL as a string, so the entry is
                // removed under that string before the socket is closed.
                map.remove(socket.request().url().toString());
                socket.close(code, reason);
                return;
            }
            default: {
                // cancels a pending callback keyed by context id and the given id
                JsBridgeManager bridge = (JsBridgeManager) target;
                String key = callbackKey((BridgeWebSocketListener) payload, p.getString(0));
                PendingCallbacks pending = bridge.pendingCallbacks;
                // The entry leaves the map first and then the handler, so the two stay in step. An
                // unknown key returns null, and nothing is cancelled.
                Runnable runnable = (Runnable) ((HashMap) pending.callbacks).remove(key);
                if (runnable != null) {
                    ((Handler) pending.handler).removeCallbacks(runnable);
                }
                return;
            }
        }
    }

    /** The key a socket's pending callback is kept under: the socket's name, a separator, the id. */
    public static String callbackKey(BridgeWebSocketListener listener, String id) {
        return listener.contextId + SafeCallHelper.xorShortsToString(ENCODED, 0, 1, 1178) + id;
    }
}
