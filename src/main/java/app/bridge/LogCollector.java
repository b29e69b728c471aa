/*
 * Serves as a QuickJS void callback. Each console call becomes one entry in the list passed in,
 * which the caller still holds; a call with no arguments adds an empty line.
 */
package app.bridge;

import com.quickjs.JSArray;
import com.quickjs.JavaVoidCallback;

import java.util.ArrayList;

/**
 * Keeps each line a script writes to its console, its arguments joined by spaces.
 */
public final class LogCollector implements JavaVoidCallback {
    public final ArrayList logs;

    public LogCollector(ArrayList logs) {
        this.logs = logs;
    }

    @Override
    public void invoke(JSArray args) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < args.length(); i++) {
            if (i > 0) {
                line.append(' ');
            }
            line.append(args.getString(i));
        }
        logs.add(line.toString());
    }
}
