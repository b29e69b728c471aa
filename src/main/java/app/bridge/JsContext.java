/*
 * Wraps a QuickJS context together with the store that scripts use. It can install a console
 * object whose five methods all feed one LogCollector.
 */
package app.bridge;

import com.quickjs.JSContext;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.QuickJS;

/**
 * The globals a user script runs in, for the script runner that made them.
 */
public final class JsContext extends JSContext {
    public final ExpiryStore store;

    public JsContext(ExpiryStore store, QuickJS runtime) {
        super(runtime);
        this.store = store;
    }

    /** Gives scripts a console whose lines the collector keeps. */
    public void setConsole(LogCollector collector) {
        JSObject console = new JSObject(this);
        for (String level : new String[]{"log", "info", "warn", "error", "debug"}) {
            // Because one collector serves every level, the level is not recorded: a warn line and
            // a log line look the same in the list.
            console.set(level, new JSFunction(this, collector));
        }
        set("console", console);
    }
}
