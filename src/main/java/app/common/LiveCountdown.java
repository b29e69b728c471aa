/*
 * Runs a deferred action selected by kind: for kind 7 it makes the target view clickable again,
 * and any other kind does nothing.
 */
package app.common;

import android.view.View;

/**
 * Runs when a short wait ends; kind 7 makes a clicked row clickable again.
 */
public final class LiveCountdown implements Runnable {
    public final Object target;
    public final int kind;

    public LiveCountdown(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 7 touches the target, so for that kind target must be a View or the cast
        // throws.
        if (kind == 7) {
            ((View) target).setClickable(true);
        }
    }
}
