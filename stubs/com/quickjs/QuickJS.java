/*
 * Stand-in for the QuickJS for Android runtime (com.quickjs), whose native library runs only on
 * Android: the members the app calls, with the scripts run by Mozilla Rhino on the JVM.
 */
package com.quickjs;

/** A script runtime; each context made from it has its own globals. */
public class QuickJS {
    private boolean closed;

    /** Creates a runtime. */
    public static QuickJS createRuntime() {
        return new QuickJS();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only sets the flag; its contexts still run scripts.
        closed = true;
    }
}
