/*
 * Pairs a key-to-runnable map with a handler on the main looper, so a callback stored under a key
 * can be found again to post or remove it.
 */
package app.timers;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Script callbacks waiting on the main thread, by key, so a script can cancel one.
 */
public final class PendingCallbacks {
    public final HashMap<String, Runnable> callbacks;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The capacity is only the map's initial size, and the map still grows past it.
     */
    public PendingCallbacks(int capacity) {
        callbacks = new HashMap<>(capacity);
    }
}
