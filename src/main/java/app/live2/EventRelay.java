package app.live2;

import app.bridge.JsBridgeManager;
import app.bridge.ScriptContext;
import app.epg.PlayerSettingAdapter;
import app.live2.SelectEvent;
import app.epg.SelectionHandler;
import app.epg.SelectionTarget;
import app.live.track.OnSelectListener;
import app.live.track.SafeCallHelper;
import app.live.track.TrackEventListener;
import app.timers.PendingCallbacks;

import android.app.Dialog;
import android.os.Handler;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.quickjs.JSArray;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;

/**
 * Shared relay: the kind selects which callback runs and how target and payload are cast.
 */
public final class EventRelay
        implements TrackEventListener, OnSelectListener, com.quickjs.O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O,
        ListenerSet.Event, ListenerSet.IterationFinishedEvent {

    /**
     * Decoded at run time into the text placed between the context id and the callback id in
     * pending-callback keys.
     */
    private static final short[] ENCODED = {1207};
    /**
     * Kind numbers overlap across the implemented interfaces, so an instance must only be called
     * through the interface its kind was built for. Otherwise a cast fails with
     * ClassCastException.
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
    public void dispatchInt(int hid) {
        // Kind 1 runs the handler directly. The other kinds post a SelectEvent on the target's
        // handler, with a code fixed per kind (7, 10, 11, 13).
        switch (kind) {
            case 0: {
                OptionPanel panel = (OptionPanel) target;
                SelectEvent event = new SelectEvent((PlayerSettingAdapter) payload, hid, 7);
                panel.handler.post(event);
                return;
            }
            case 1: {
                Dialog dialog = (OptionDialog) target;
                ((SelectionHandler) payload).onOptionSelected(hid);
                // Selection 3 leaves the dialog open. Every other value closes it after the
                // handler has run.
                if (hid != 3) {
                    dialog.dismiss();
                }
                return;
            }
            case 2: {
                DateKeyUtils keys = (DateKeyUtils) target;
                SelectEvent event = new SelectEvent((PlayerSettingAdapter) payload, hid, 10);
                keys.handler.post(event);
                return;
            }
            case 3: {
                ChannelAdapter channels = (ChannelAdapter) target;
                SelectEvent event = new SelectEvent((PlayerSettingAdapter) payload, hid, 11);
                channels.handler.post(event);
                return;
            }
            // Any kind other than 0 to 3 lands here, so the target must be EpgData and the payload
            // a SelectionTarget.
            default: {
                EpgData epgd = (EpgData) target;
                SelectEvent event = new SelectEvent((SelectionTarget) payload, hid, 13);
                epgd.handler.post(event);
                return;
            }
        }
    }

    @Override
    public void O000000O000O00O0oOOo0o0oooO0oO0oOO00OooO(JSArray p) {
        switch (kind) {
            case 5: {
                // closes the socket and forgets it by its url
                JsBridgeManager bridge = (JsBridgeManager) target;
                // Argument 0 is the close code and argument 1 the reason.
                int code = p.getInteger(0);
                String reason = p.getString(1);
                ConcurrentHashMap map = bridge.sockets;
                WebSocket socket = (WebSocket) payload;
                // The entry is removed before closing, so the map drops the socket even when close
                // rejects the code.
                map.remove(socket.request().url().toString());
                socket.close(code, reason);
                return;
            }
            default: {
                // cancels a pending callback keyed by context id and the given id
                JsBridgeManager bridge = (JsBridgeManager) target;
                // A key that was never registered, or was already cancelled, makes remove return
                // null, and nothing is cancelled.
                String key = ((ScriptContext) payload).contextId
                        + SafeCallHelper.xorShortsToString(ENCODED, 0, 1, 1178) + p.getString(0);
                PendingCallbacks pending = bridge.pendingCallbacks;
                Runnable runnable = (Runnable) ((HashMap) pending.callbacks).remove(key);
                // The key leaves the map and the handler together, so a cancelled callback cannot
                // be found or run later.
                if (runnable != null) {
                    ((Handler) pending.handler).removeCallbacks(runnable);
                }
                return;
            }
        }
    }

    @Override
    public void invoke(Object receiver) {
        // Each case passes target as the event time and payload as the event value to the
        // collector for one listener. The payload type must match the kind.
        switch (kind) {
            case 7: {
                PlaybackParameters parameters = (PlaybackParameters) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O0000O0OoooOO0Oo0oO0oo0O00Oo0oooOOoOOO0o((AnalyticsListener.EventTime) target,
                        parameters, listener);
                return;
            }
            case 8: {
                TrackSelectionParameters parameters = (TrackSelectionParameters) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O0000000Oo0o0O00ooOooooooO0000Oo0oO0O0oO((AnalyticsListener.EventTime) target,
                        parameters, listener);
                return;
            }
            case 9: {
                Player.Commands commands = (Player.Commands) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O0000Oo00O0OOOO00oo000oOO0oOO000oO00OOoo((AnalyticsListener.EventTime) target,
                        commands, listener);
                return;
            }
            case 11: {
                AudioAttributes attrs = (AudioAttributes) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O000000oOoo00OOooOoOOoO000Oo0OoO0o0OOooo((AnalyticsListener.EventTime) target,
                        attrs, listener);
                return;
            }
            case 12: {
                Metadata metadata = (Metadata) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O0000O00o00ooooOOoOo0oOo00o0o0o00oO0o000((AnalyticsListener.EventTime) target,
                        metadata, listener);
                return;
            }
            case 13: {
                Tracks tracks = (Tracks) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O((AnalyticsListener.EventTime) target,
                        tracks, listener);
                return;
            }
            case 14: {
                List frags = (List) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O0000O0oOo0OOOoOoO0oOOOoO000OOOOOooo0O0o((AnalyticsListener.EventTime) target,
                        frags, listener);
                return;
            }
            case 15: {
                DeviceInfo info = (DeviceInfo) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O00000o0ooOoO0oO0Oo0O0Oo00O00OOooooo0000((AnalyticsListener.EventTime) target,
                        info, listener);
                return;
            }
            case 16: {
                VideoSize size = (VideoSize) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O00000OO000O000Oo0000oOOo0OO0oOoo0o0oo00((AnalyticsListener.EventTime) target,
                        size, listener);
                return;
            }
            // Any kind not listed, including 10, treats the payload as a CueGroup.
            default: {
                CueGroup cues = (CueGroup) payload;
                AnalyticsListener listener = (AnalyticsListener) receiver;
                DefaultAnalyticsCollector.O0000OoOO0oO0o00OOOOoo0OooOo0ooOOoo0O0oo((AnalyticsListener.EventTime) target,
                        cues, listener);
                return;
            }
        }
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        // This path ignores kind. The target must be a DefaultAnalyticsCollector and the payload
        // the Player.
        Player player = (Player) payload;
        AnalyticsListener listeners = (AnalyticsListener) listener;
        DefaultAnalyticsCollector.O00000oo000ooOo0oO0ooOo000oo0Oo0o00000O0((DefaultAnalyticsCollector) target,
                player, listeners, flags);
    }
}
