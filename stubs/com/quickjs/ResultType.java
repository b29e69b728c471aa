/*
 * Stand-in for QuickJS for Android (see QuickJS.java): the expected result type of an
 * evaluation.
 */
package com.quickjs;

public enum ResultType {
    UNKNOWN
}
