package app.live;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs one of several deferred calls chosen by type. Target and payload are cast to the classes
 * that type expects, so a mismatched pair throws ClassCastException when run.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int index;
    public final Object payload;
    public final int type;

    /**
     * Fills the same fields as the other constructor; only the parameter order differs, so callers
     * can pass the object before or after the index.
     */
    public DispatchTask(Object target, Object watchers, int i, int type) {
        this.type = type;
        this.target = target;
        this.payload = watchers;
        this.index = i;
    }

    public DispatchTask(Object target, int i, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.index = i;
        this.payload = payload;
    }

    @Override public final void run() {
        Object target = this.target;
        Object payload = this.payload;
        int i = this.index;
        switch (this.type) {
            case 0:
                {
                    String tag = LivePlayActivity.TAG;
                    LiveChannelItem item = (LiveChannelItem) payload;
                    ((LivePlayActivity) target).playChannel(item, i, null);
                    return;
                }

            case 2:
                DrmSessionEventListener listener = (DrmSessionEventListener) payload;
                DrmSessionEventListener.EventDispatcher.O000000OoooOoo0Ooo0OO00o00oOOo0O0ooooO0o((DrmSessionEventListener.EventDispatcher)
                        target, listener, i);
                return;
            case 1:
                ListenerSet.O0000000Oo0o0O00ooOooooooO0000Oo0oO0O0oO(
                        (CopyOnWriteArraySet) target, i, (ListenerSet.Event) payload
                );
                return;
            default:
                DeviceProfileWriter.O0000000Oo0o0O00ooOooooooO0000Oo0oO0O0oO((DeviceProfileWriter) target, i, payload);
                return;
        }
    }
}
