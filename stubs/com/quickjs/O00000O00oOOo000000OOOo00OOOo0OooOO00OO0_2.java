/*
 * Stand-in for QuickJS for Android (see QuickJS.java): work queued for the script thread, whose
 * result the waiting caller takes.
 */
package com.quickjs;

public interface O00000O00oOOo000000OOOo00OOOo0OooOO00OO0_2 {
    Object run();
}
