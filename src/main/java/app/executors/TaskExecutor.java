/*
 * Holds one process-wide cached thread pool and a Handler on the main looper. Background work goes
 * to the pool, and UI work is posted to the main thread.
 */
package app.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background pool and its main-thread handler.
 */
public final class TaskExecutor {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so a task never waits behind
     * another one.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /**
     * Returns the same pool as getExecutor.
     */
    public static ExecutorService getInstance() {
        return EXECUTOR;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void submit(Runnable task) {
        // The returned Future is dropped, so an exception thrown by the task stays inside it;
        // execute, by contrast, lets it reach the thread.
        EXECUTOR.submit(task);
    }

    public static void executeOnMain(Runnable task) {
        // Always queues, so the task runs later even when called from the main thread.
        MAIN.post(task);
    }
}
