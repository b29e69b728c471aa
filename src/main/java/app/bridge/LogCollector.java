package app.bridge;

import com.quickjs.JSArray;
import com.quickjs.O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O;

import java.util.ArrayList;

/**
 * Keeps each line a script writes to its console, its arguments joined by spaces.
 */
public final class LogCollector implements O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O {
    public final ArrayList logs;

    public LogCollector(ArrayList logs) {
        this.logs = logs;
    }

    @Override
    public void O000000O000O00O0oOOo0o0oooO0oO0oOO00OooO(JSArray args) {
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
