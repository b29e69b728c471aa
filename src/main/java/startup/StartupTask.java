/*
 * A single shared Runnable: start() hands it to TaskExecutor, and run() then gets PythonBridge's
 * instance for App.instance away from the caller's thread. This makes the bridge, and its runtime,
 * get created during start-up.
 */
package startup;

import app.bridge.PythonBridge;
import app.executors.TaskExecutor;
import com.github.tvbox.osc.base.App;

/**
 * The start-up's background job: makes the Python resolver's bridge, which starts its runtime on
 * first use.
 */
public final class StartupTask implements Runnable {
    private static final StartupTask INSTANCE = new StartupTask();

    private StartupTask() {
    }

    public static StartupTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        TaskExecutor.execute(this);
    }

    @Override
    public void run() {
        PythonBridge.getInstance(App.instance);
    }
}
