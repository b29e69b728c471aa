/*
 * A Runnable that acts only for mode 2, posting message 22 to the login screen's handler. Any
 * other mode does nothing.
 */
package app.login;

import com.github.tvbox.osc.ui.activity.LoginActivity;

/**
 * The start screen's time-out: when start-up has not handed on in time, mode 2 sends the start
 * screen the same message 22 that start-up sends, so the program still reaches the main screen.
 */
public final class LivePlayTask implements Runnable {
    public final LoginActivity activity;
    public final int mode;

    public LivePlayTask(LoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 2) {
            // sendEmptyMessage only queues the message, so the screen reacts later on the
            // handler's thread and not inside run.
            activity.handler.sendEmptyMessage(22);
        }
    }
}
