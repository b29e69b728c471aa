/*
 * Stand-in for QuickJS for Android (see QuickJS.java): work queued for the script thread, whose
 * result the waiting caller takes.
 */
package com.quickjs;

public interface ScriptTask {
    Object run();
}
