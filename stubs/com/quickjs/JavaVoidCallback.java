/*
 * Stand-in for QuickJS for Android (see QuickJS.java): Java code a script function runs that
 * returns nothing to the script.
 */
package com.quickjs;

public interface JavaVoidCallback {
    void invoke(JSArray args);
}
