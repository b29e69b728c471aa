/*
 * Only kind 9 has an effect. It treats target as a PlayerWebViewClient and reports an error to the
 * listener of its SimpleWebView when playback has not begun.
 */
package app.live;

import app.bridge.PlayerWebViewClient;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * Kind 9, the web player's load time-out: a page that has not started any video by then is
 * reported to the player as an error, so the next source is tried.
 */
public final class qrCodeEncodeThread implements Runnable {
    public final Object target;
    public final int kind;

    public qrCodeEncodeThread(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) {
            SimpleWebView view = ((PlayerWebViewClient) target).simpleWebView;
            // Duration and position must both still be 0, and a null listener leaves nothing to
            // report to.
            if (view.duration == 0 && view.position == 0 && view.playerEventListener != null) {
                view.playerEventListener.onError();
            }
        }
    }
}
