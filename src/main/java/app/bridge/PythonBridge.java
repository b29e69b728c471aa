/*
 * Holds one process-wide bridge to a Python module through Chaquopy. getInstance stores the
 * application context once. On its first call, runScript starts the interpreter and loads an
 * object from the module, then calls a function on that object with two strings. getInstance must
 * run before runScript, because starting the platform needs the stored context.
 */
package app.bridge;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;
import android.content.Context;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import app.common.PyHolder;

public final class PythonBridge {
    public Context context;
    public PyHolder wrapper;
    public static volatile PythonBridge instance;
    public static final short[] encodedStrings = {1459, 1442, 1442, 1634, 1619, 1619, 395, 410, 393, 392, 414};

    public final String runScript(String urlSeed, String rawSeed) {
        // Starts the Python runtime and loads the module on first use.
        if (wrapper == null) {
            // Python.start may run only once per process, so it is skipped when another caller has
            // already started the interpreter.
            if (!Python.isStarted()) {
                Python.start(new AndroidPlatform(context));
            }
            // The module call receives LocalLiveLoader.groupsDirPath, and its result is kept in
            // wrapper so later calls reuse it.
            wrapper = new PyHolder(Python.getInstance().getModule(CastHelper.decode(encodedStrings, 0, 3, 1490)).callAttr(UiCompatHelper.decode(encodedStrings, 3, 3, 1571), LocalLiveLoader.groupsDirPath), 9);
        }
        return ((PyObject) wrapper.pyObject).callAttr(LiveUtils.decode(encodedStrings, 6, 5, 507), urlSeed, rawSeed).toString();
    }

    public static void getInstance(Context appContext) {
        if (instance == null) {
            // Double-checked locking on a shared class lock; the volatile field makes the new
            // object fully visible to threads that skip the lock.
            synchronized (ExpiryStore.class) {
                if (instance == null) {
                    PythonBridge pythonBridge = new PythonBridge();
                    pythonBridge.context = appContext;
                    instance = pythonBridge;
                }
            }
        }
    }
}
