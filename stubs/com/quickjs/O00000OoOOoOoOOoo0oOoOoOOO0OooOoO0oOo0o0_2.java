/*
 * Stand-in for QuickJS for Android (see QuickJS.java): the expected result type of an
 * evaluation.
 */
package com.quickjs;

public enum O00000OoOOoOoOOoo0oOoOoOOO0OooOoO0oOo0o0_2 {
    UNKNOWN
}
