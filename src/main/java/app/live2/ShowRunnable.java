package app.live2;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows a dialog once its views are bound: message 0 to a kind-1 handler shows the target.
 */
public final class ShowRunnable extends Handler {
    public final Dialog target;
    public final int kind;

    public ShowRunnable(Dialog target, int kind) {
        super(Looper.getMainLooper());
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message message) {
        if (kind == 1 && message.what == 0) {
            target.show();
        }
    }
}
