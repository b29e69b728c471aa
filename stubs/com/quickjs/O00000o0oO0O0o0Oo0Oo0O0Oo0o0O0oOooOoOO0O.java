/*
 * Stand-in for QuickJS for Android (see QuickJS.java): Java code a script function runs that
 * returns nothing to the script.
 */
package com.quickjs;

public interface O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O {
    void O000000O000O00O0oOOo0o0oooO0oO0oOO00OooO(JSArray args);
}
