/*
 * Stand-in for QuickJS for Android (see QuickJS.java): Java code a script function runs, given
 * the receiver and the arguments; its result goes back to the script.
 */
package com.quickjs;

public interface JavaCallback {
    Object invoke(JSObject receiver, JSArray args);
}
